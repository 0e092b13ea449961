/*
 * Registers DashboardTabFragment for injection by mapping its class to the factory of an unscoped
 * subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideDashboardTabFragment.DashboardTabFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideDashboardTabFragment {
  private HomeFragmentProvider_ProvideDashboardTabFragment() {}

  @Binds
  @ClassKey(DashboardTabFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DashboardTabFragmentSubcomponent.Factory builder);

  /**
   * With no scope annotation, the subcomponent caches nothing of its own: scoped values come from
   * its ancestors, and everything else is built again for each tab fragment injected.
   */
  @Subcomponent
  public interface DashboardTabFragmentSubcomponent extends AndroidInjector<DashboardTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DashboardTabFragment> {}
  }
}
