/*
 * Sets only the Android injector on a CountriesRegionsFragment, taking it from the one stored
 * provider each time injectMembers runs; create builds the same injector as the constructor.
 */
package ralbenor.com.au.ralbenor.ui.user;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CountriesRegionsFragment_MembersInjector
    implements MembersInjector<CountriesRegionsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public CountriesRegionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  @Override
  public void injectMembers(CountriesRegionsFragment instance) {
    // get() is called on each injection, so every fragment injected receives whatever the provider
    // returns at that moment.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static MembersInjector<CountriesRegionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new CountriesRegionsFragment_MembersInjector(androidInjectorProvider);
  }
}
