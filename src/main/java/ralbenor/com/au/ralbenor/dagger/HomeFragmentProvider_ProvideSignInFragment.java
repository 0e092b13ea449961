/*
 * Maps SignInFragment's class to its subcomponent factory, so the dispatching injector can fill
 * the fragment's @Inject fields.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.SignInFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideSignInFragment.SignInFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideSignInFragment {
  private HomeFragmentProvider_ProvideSignInFragment() {}

  @Binds
  @ClassKey(SignInFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SignInFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SignInFragmentSubcomponent extends AndroidInjector<SignInFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignInFragment> {}
  }
}
