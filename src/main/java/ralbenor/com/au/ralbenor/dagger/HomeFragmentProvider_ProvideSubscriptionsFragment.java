/*
 * Enables injection of SubscriptionsFragment. The @IntoMap binding keyed by its class joins the
 * factory map of whichever component installs this module.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.SubscriptionsFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideSubscriptionsFragment.SubscriptionsFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideSubscriptionsFragment {
  /**
   * Abstract with a private constructor, so Dagger only reads the class for its annotations.
   */
  private HomeFragmentProvider_ProvideSubscriptionsFragment() {}

  @Binds
  @ClassKey(SubscriptionsFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SubscriptionsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SubscriptionsFragmentSubcomponent extends AndroidInjector<SubscriptionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SubscriptionsFragment> {}
  }
}
