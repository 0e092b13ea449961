/*
 * Lets DashboardFragment be field-injected through the dispatching injector. Its exact class keys
 * a map entry whose value is this subcomponent's factory, and each injection calls create with the
 * fragment, which binds that instance inside a fresh subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.home.DashboardFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideDashboardFragment.DashboardFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideDashboardFragment {
  private HomeFragmentProvider_ProvideDashboardFragment() {}

  @Binds
  @ClassKey(DashboardFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DashboardFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface DashboardFragmentSubcomponent extends AndroidInjector<DashboardFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DashboardFragment> {}
  }
}
