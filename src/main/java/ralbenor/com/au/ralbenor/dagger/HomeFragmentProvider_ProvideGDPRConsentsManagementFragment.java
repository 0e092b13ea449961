/*
 * Declares a Dagger module that registers an injector for GDPRConsentsManagementFragment. It does
 * this by listing a subcomponent for the fragment and binding that subcomponent's factory into a
 * map keyed by the fragment class.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.GDPRConsentsManagementFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideGDPRConsentsManagementFragment.GDPRConsentsManagementFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideGDPRConsentsManagementFragment {
  /**
   * The constructor is private and the class abstract, so the module holds declarations only and
   * cannot be instantiated.
   */
  private HomeFragmentProvider_ProvideGDPRConsentsManagementFragment() {}

  /**
   * Adds one map entry under GDPRConsentsManagementFragment.class; a second binding under the same
   * key in the same map would be a duplicate.
   */
  @Binds
  @ClassKey(GDPRConsentsManagementFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GDPRConsentsManagementFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface GDPRConsentsManagementFragmentSubcomponent extends AndroidInjector<GDPRConsentsManagementFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GDPRConsentsManagementFragment> {}
  }
}
