/*
 * Defines the subcomponent and map binding behind WebFragmentProvider's provideWebFragment. The
 * subcomponent is declared as a child of both the RalbenorWebActivity and ShowEventDetailsActivity
 * subcomponents, so it sees the @ActivityScope objects of whichever one creates it.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.webview.WebFragment;

@dagger.Module(
  subcomponents = WebFragmentProvider_ProvideWebFragment.WebFragmentSubcomponent.class
)
public abstract class WebFragmentProvider_ProvideWebFragment {
  private WebFragmentProvider_ProvideWebFragment() {}

  @Binds
  @ClassKey(WebFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WebFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface WebFragmentSubcomponent extends AndroidInjector<WebFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WebFragment> {}
  }
}
