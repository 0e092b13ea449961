/*
 * Makes LoginGroupFragment injectable. The injector looks up the fragment's runtime class in the
 * factory map and uses this subcomponent's factory to build a subcomponent just for that
 * injection.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideLoginGroupFragment.LoginGroupFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideLoginGroupFragment {
  private HomeFragmentProvider_ProvideLoginGroupFragment() {}

  @Binds
  @ClassKey(LoginGroupFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginGroupFragmentSubcomponent.Factory builder);

  /**
   * Lookup is by exact class, so a subclass of LoginGroupFragment would need its own entry.
   */
  @Subcomponent
  public interface LoginGroupFragmentSubcomponent extends AndroidInjector<LoginGroupFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginGroupFragment> {}
  }
}
