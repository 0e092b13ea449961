/*
 * Injects a ChooseLocationDateDialogFragment by passing the Android injector to the
 * DaggerDialogFragment base-class helper. No field declared on the fragment itself is set from
 * here.
 */
package ralbenor.com.au.ralbenor.ui.shows;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class ChooseLocationDateDialogFragment_MembersInjector
    implements MembersInjector<ChooseLocationDateDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public ChooseLocationDateDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<ChooseLocationDateDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new ChooseLocationDateDialogFragment_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(ChooseLocationDateDialogFragment instance) {
    // The provider is read on every call, so each fragment receives whatever the provider returns
    // at that moment.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
