/*
 * Makes ViewUpdateProfileFragment injectable through the class-keyed factory map read by the
 * dispatching injector, each injection building a new subcomponent around the fragment.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.user.ViewUpdateProfileFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideViewUpdateProfileFragment.ViewUpdateProfileFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideViewUpdateProfileFragment {
  private HomeFragmentProvider_ProvideViewUpdateProfileFragment() {}

  @Binds
  @ClassKey(ViewUpdateProfileFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ViewUpdateProfileFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ViewUpdateProfileFragmentSubcomponent extends AndroidInjector<ViewUpdateProfileFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ViewUpdateProfileFragment> {}
  }
}
