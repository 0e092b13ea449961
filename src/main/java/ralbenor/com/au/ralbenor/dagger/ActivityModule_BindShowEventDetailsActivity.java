/*
 * Maps ShowEventDetailsActivity's class to a factory for its own @ActivityScope subcomponent,
 * which the dispatching injector calls each time that activity is injected.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.shows.ShowEventDetailsActivity;

@dagger.Module(
  subcomponents = ActivityModule_BindShowEventDetailsActivity.ShowEventDetailsActivitySubcomponent.class
)
public abstract class ActivityModule_BindShowEventDetailsActivity {
  private ActivityModule_BindShowEventDetailsActivity() {}

  @Binds
  @ClassKey(ShowEventDetailsActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShowEventDetailsActivitySubcomponent.Factory builder);

  /**
   * Reuses WebFragmentProvider, so WebFragment resolves here against this activity's scoped
   * bindings rather than RalbenorWebActivity's.
   */
  @Subcomponent(modules = WebFragmentProvider.class)
  @ActivityScope
  public interface ShowEventDetailsActivitySubcomponent extends AndroidInjector<ShowEventDetailsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShowEventDetailsActivity> {}
  }
}
