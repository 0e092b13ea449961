/*
 * Registers RegistrationFragment with the dispatching injector, keyed by its class and pointing at
 * the factory of its own subcomponent.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideRegistrationFragment.RegistrationFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideRegistrationFragment {
  private HomeFragmentProvider_ProvideRegistrationFragment() {}

  @Binds
  @ClassKey(RegistrationFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegistrationFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface RegistrationFragmentSubcomponent extends AndroidInjector<RegistrationFragment> {
    /**
     * create receives the fragment being injected and binds it, so bindings inside this
     * subcomponent may ask for the RegistrationFragment itself.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegistrationFragment> {}
  }
}
