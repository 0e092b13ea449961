/*
 * Injects a PushNotificationsPermissionFragment with two values. The Android injector goes through
 * the DaggerFragment base-class helper, and a UserFacade goes onto the fragment's own field. The
 * two providers are fixed at construction, and each injectMembers call reads each of them once.
 */
package ralbenor.com.au.ralbenor.ui.splashscreen;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.facade.UserFacade;

public final class PushNotificationsPermissionFragment_MembersInjector implements MembersInjector<PushNotificationsPermissionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserFacade> userFacadeProvider;

  public PushNotificationsPermissionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userFacadeProvider = userFacadeProvider;
  }

  public static MembersInjector<PushNotificationsPermissionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserFacade> userFacadeProvider) {
    return new PushNotificationsPermissionFragment_MembersInjector(androidInjectorProvider, userFacadeProvider);
  }

  @Override
  public void injectMembers(PushNotificationsPermissionFragment instance) {
    // The inherited Android injector is set before the fragment's own userFacade.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectUserFacade(instance, userFacadeProvider.get());
  }

  public static void injectUserFacade(PushNotificationsPermissionFragment instance,
      UserFacade userFacade) {
    // Writes the field directly, so userFacade cannot be private. Any value already present is
    // replaced.
    instance.userFacade = userFacade;
  }
}
