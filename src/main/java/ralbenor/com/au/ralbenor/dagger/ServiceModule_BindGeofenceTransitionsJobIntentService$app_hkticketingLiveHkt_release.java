/*
 * Lets GeofenceTransitionsJobIntentService be field-injected. Its class keys a map entry whose
 * value is this subcomponent's factory, so injecting the service looks up that class and builds a
 * new subcomponent seeded with the service.
 */
package ralbenor.com.au.ralbenor.dagger;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ralbenor.com.au.ralbenor.services.GeofenceTransitionsJobIntentService;

@dagger.Module(
  subcomponents = ServiceModule_BindGeofenceTransitionsJobIntentService$app_hkticketingLiveHkt_release.GeofenceTransitionsJobIntentServiceSubcomponent.class
)
public abstract class ServiceModule_BindGeofenceTransitionsJobIntentService$app_hkticketingLiveHkt_release {
  private ServiceModule_BindGeofenceTransitionsJobIntentService$app_hkticketingLiveHkt_release() {}

  @Binds
  @ClassKey(GeofenceTransitionsJobIntentService.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GeofenceTransitionsJobIntentServiceSubcomponent.Factory builder);

  @Subcomponent
  public interface GeofenceTransitionsJobIntentServiceSubcomponent extends AndroidInjector<GeofenceTransitionsJobIntentService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GeofenceTransitionsJobIntentService> {}
  }
}
