/*
 * Adds UserLoggedInFragment to the injector map keyed by class. The factory's create binds the
 * fragment instance and returns a subcomponent whose inject fills its @Inject members.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.UserLoggedInFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideUserLoggedInFragment.UserLoggedInFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideUserLoggedInFragment {
  private HomeFragmentProvider_ProvideUserLoggedInFragment() {}

  /**
   * Only one module per component may use this class key; Dagger reports a duplicate key when the
   * graph is built.
   */
  @Binds
  @ClassKey(UserLoggedInFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserLoggedInFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface UserLoggedInFragmentSubcomponent extends AndroidInjector<UserLoggedInFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserLoggedInFragment> {}
  }
}
