/*
 * Registers RalbenorWebActivity with the dispatching injector: its class is the map key and this
 * subcomponent's factory the value, so each injected activity instance gets its own subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity;

@dagger.Module(
  subcomponents = ActivityModule_BindRalbenorWebActivity.RalbenorWebActivitySubcomponent.class
)
public abstract class ActivityModule_BindRalbenorWebActivity {
  private ActivityModule_BindRalbenorWebActivity() {}

  @Binds
  @ClassKey(RalbenorWebActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RalbenorWebActivitySubcomponent.Factory builder);

  /**
   * WebFragmentProvider is also installed by ShowEventDetailsActivity's subcomponent, and each of
   * the two gets its own copy of those fragment bindings.
   */
  @Subcomponent(modules = WebFragmentProvider.class)
  @ActivityScope
  public interface RalbenorWebActivitySubcomponent extends AndroidInjector<RalbenorWebActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RalbenorWebActivity> {}
  }
}
