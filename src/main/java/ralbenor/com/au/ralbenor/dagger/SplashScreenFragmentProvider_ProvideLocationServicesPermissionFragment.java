/*
 * Backs SplashScreenFragmentProvider's provideLocationServicesPermissionFragment with a
 * subcomponent and a map entry keyed by LocationServicesPermissionFragment's class. The
 * dispatching injector uses that entry to find a factory when the fragment is injected.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.splashscreen.LocationServicesPermissionFragment;

@dagger.Module(
  subcomponents = SplashScreenFragmentProvider_ProvideLocationServicesPermissionFragment.LocationServicesPermissionFragmentSubcomponent.class
)
public abstract class SplashScreenFragmentProvider_ProvideLocationServicesPermissionFragment {
  private SplashScreenFragmentProvider_ProvideLocationServicesPermissionFragment() {}

  @Binds
  @ClassKey(LocationServicesPermissionFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LocationServicesPermissionFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface LocationServicesPermissionFragmentSubcomponent extends AndroidInjector<LocationServicesPermissionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LocationServicesPermissionFragment> {}
  }
}
