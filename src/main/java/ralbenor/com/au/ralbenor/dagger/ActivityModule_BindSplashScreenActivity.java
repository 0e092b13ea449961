/*
 * Adds SplashScreenActivity to the class-keyed injector map. Without this entry, injecting that
 * activity would fail at run time rather than when the graph is built.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.splashscreen.SplashScreenActivity;

@dagger.Module(
  subcomponents = ActivityModule_BindSplashScreenActivity.SplashScreenActivitySubcomponent.class
)
public abstract class ActivityModule_BindSplashScreenActivity {
  private ActivityModule_BindSplashScreenActivity() {}

  /**
   * Dagger rejects a second binding for the same class key, so each activity may appear in only
   * one such module per component.
   */
  @Binds
  @ClassKey(SplashScreenActivity.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashScreenActivitySubcomponent.Factory builder);

  /**
   * The two permission fragments from SplashScreenFragmentProvider are injectable only within this
   * scope.
   */
  @Subcomponent(modules = SplashScreenFragmentProvider.class)
  @ActivityScope
  public interface SplashScreenActivitySubcomponent extends AndroidInjector<SplashScreenActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashScreenActivity> {}
  }
}
