/*
 * Holds the subcomponent and map binding behind ShowDetailsFragmentProvider's
 * provideChooseLocationDateDialogFragment. Injecting that dialog looks up its class and builds a
 * new subcomponent from this factory.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.shows.ChooseLocationDateDialogFragment;

@dagger.Module(
  subcomponents = ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment.ChooseLocationDateDialogFragmentSubcomponent.class
)
public abstract class ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment {
  private ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment() {}

  @Binds
  @ClassKey(ChooseLocationDateDialogFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseLocationDateDialogFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface ChooseLocationDateDialogFragmentSubcomponent extends AndroidInjector<ChooseLocationDateDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChooseLocationDateDialogFragment> {}
  }
}
