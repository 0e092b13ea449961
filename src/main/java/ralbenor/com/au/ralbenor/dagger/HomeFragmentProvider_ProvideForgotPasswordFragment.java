/*
 * Adds ForgotPasswordFragment to the class-keyed map of injector factories that the dispatching
 * injector reads.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.ForgotPasswordFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideForgotPasswordFragment.ForgotPasswordFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideForgotPasswordFragment {
  private HomeFragmentProvider_ProvideForgotPasswordFragment() {}

  @Binds
  @ClassKey(ForgotPasswordFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ForgotPasswordFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ForgotPasswordFragmentSubcomponent extends AndroidInjector<ForgotPasswordFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ForgotPasswordFragment> {}
  }
}
