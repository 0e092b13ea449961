/*
 * Provides the subcomponent and class-keyed map entry behind
 * providePushNotificationsPermissionFragment in SplashScreenFragmentProvider. Injecting a
 * PushNotificationsPermissionFragment looks up its runtime class and creates a subcomponent from
 * this factory.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.ui.splashscreen.PushNotificationsPermissionFragment;

@dagger.Module(
  subcomponents = SplashScreenFragmentProvider_ProvidePushNotificationsPermissionFragment.PushNotificationsPermissionFragmentSubcomponent.class
)
public abstract class SplashScreenFragmentProvider_ProvidePushNotificationsPermissionFragment {
  private SplashScreenFragmentProvider_ProvidePushNotificationsPermissionFragment() {}

  @Binds
  @ClassKey(PushNotificationsPermissionFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PushNotificationsPermissionFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface PushNotificationsPermissionFragmentSubcomponent extends AndroidInjector<PushNotificationsPermissionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PushNotificationsPermissionFragment> {}
  }
}
