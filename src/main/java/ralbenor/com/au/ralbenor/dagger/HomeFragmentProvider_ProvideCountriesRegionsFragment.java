/*
 * Declares a Dagger module that registers an injector for CountriesRegionsFragment. It names a
 * subcomponent for the fragment and binds that subcomponent's factory into a map keyed by the
 * fragment's class.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.CountriesRegionsFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideCountriesRegionsFragment.CountriesRegionsFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideCountriesRegionsFragment {
  /**
   * A private constructor on an abstract class means the module can never be instantiated; it
   * serves only as a binding declaration.
   */
  private HomeFragmentProvider_ProvideCountriesRegionsFragment() {}

  @Binds
  @ClassKey(CountriesRegionsFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CountriesRegionsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface CountriesRegionsFragmentSubcomponent extends AndroidInjector<CountriesRegionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CountriesRegionsFragment> {}
  }
}
