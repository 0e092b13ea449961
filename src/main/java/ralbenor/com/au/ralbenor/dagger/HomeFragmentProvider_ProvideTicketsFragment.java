/*
 * Puts TicketsFragment's subcomponent factory into the class-keyed injector map. Injecting a
 * TicketsFragment then builds a new unscoped subcomponent, seeded with that fragment, and fills
 * its fields.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment;

@dagger.Module(
  subcomponents = HomeFragmentProvider_ProvideTicketsFragment.TicketsFragmentSubcomponent.class
)
public abstract class HomeFragmentProvider_ProvideTicketsFragment {
  private HomeFragmentProvider_ProvideTicketsFragment() {}

  /**
   * Without this entry, injecting a TicketsFragment fails at run time rather than when the graph
   * is built.
   */
  @Binds
  @ClassKey(TicketsFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TicketsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface TicketsFragmentSubcomponent extends AndroidInjector<TicketsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TicketsFragment> {}
  }
}
