/*
 * Lets HomeActivity be field-injected. The binding puts its subcomponent factory into the map,
 * keyed by activity class, that the dispatching injector reads, and each injection builds a new
 * @ActivityScope subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.home.HomeActivity;

@dagger.Module(
  subcomponents = ActivityModule_BindHomeActivity.HomeActivitySubcomponent.class
)
public abstract class ActivityModule_BindHomeActivity {
  private ActivityModule_BindHomeActivity() {}

  @Binds
  @ClassKey(HomeActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HomeActivitySubcomponent.Factory builder);

  /**
   * Fragments declared in HomeFragmentProvider become injectable only beneath this subcomponent.
   */
  @Subcomponent(modules = HomeFragmentProvider.class)
  @ActivityScope
  public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomeActivity> {}
  }
}
