/*
 * Contributes an injector for GeofenceTransitionsJobIntentService, letting that service receive
 * members injection from the app graph.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ralbenor.com.au.ralbenor.services.GeofenceTransitionsJobIntentService

@Module
abstract class ServiceModule {

    @ContributesAndroidInjector
    internal abstract fun bindGeofenceTransitionsJobIntentService(): GeofenceTransitionsJobIntentService

}
