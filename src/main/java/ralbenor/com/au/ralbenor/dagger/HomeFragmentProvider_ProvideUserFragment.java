/*
 * Registers UserFragment with the dispatching injector under its exact class, with this
 * subcomponent's factory as the value.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.UserFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideUserFragment.UserFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideUserFragment {
  private HomeFragmentProvider_ProvideUserFragment() {}

  @Binds
  @ClassKey(UserFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UserFragmentSubcomponent.Factory builder);

  /**
   * Unscoped, so each injection gets a fresh subcomponent, and two UserFragment instances share
   * only objects scoped in ancestor components.
   */
  @Subcomponent
  public interface UserFragmentSubcomponent extends AndroidInjector<UserFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UserFragment> {}
  }
}
