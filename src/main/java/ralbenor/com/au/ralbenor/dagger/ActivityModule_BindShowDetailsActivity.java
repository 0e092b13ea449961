/*
 * Makes ShowDetailsActivity injectable by mapping its class to the factory of an @ActivityScope
 * subcomponent. Scoped objects are shared by the activity and its child fragment subcomponents but
 * rebuilt for each new activity.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity;

@dagger.Module(
  subcomponents = ActivityModule_BindShowDetailsActivity.ShowDetailsActivitySubcomponent.class
)
public abstract class ActivityModule_BindShowDetailsActivity {
  private ActivityModule_BindShowDetailsActivity() {}

  @Binds
  @ClassKey(ShowDetailsActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShowDetailsActivitySubcomponent.Factory builder);

  /**
   * ShowDetailsFragmentProvider supplies the ChooseLocationDateDialogFragment injector, reachable
   * only under this subcomponent.
   */
  @Subcomponent(modules = ShowDetailsFragmentProvider.class)
  @ActivityScope
  public interface ShowDetailsActivitySubcomponent extends AndroidInjector<ShowDetailsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShowDetailsActivity> {}
  }
}
