/*
 * Injects a ShowEventDetailsActivity with one value, the Android injector, which it passes to the
 * DaggerAppCompatActivity helper. The single provider is held from construction.
 */
package ralbenor.com.au.ralbenor.ui.shows;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ShowEventDetailsActivity_MembersInjector implements MembersInjector<ShowEventDetailsActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public ShowEventDetailsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<ShowEventDetailsActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new ShowEventDetailsActivity_MembersInjector(androidInjectorProvider);
  }

  /**
   * Unlike ShowDetailsActivity, none of the RalbenorActivity fields are filled here, only the
   * android injector.
   */
  @Override
  public void injectMembers(ShowEventDetailsActivity instance) {
    // The provider is read on each call. No other field on the activity is written, so any others
    // keep the values they already had.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
