/*
 * Wires SearchFragment into field injection through a map entry from its class to this
 * subcomponent's factory. Every injection builds a new subcomponent, and since it has no scope,
 * nothing is cached between injections.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.home.SearchFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideSearchFragment.SearchFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideSearchFragment {
  private HomeFragmentProvider_ProvideSearchFragment() {}

  @Binds
  @ClassKey(SearchFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchFragment> {}
  }
}
