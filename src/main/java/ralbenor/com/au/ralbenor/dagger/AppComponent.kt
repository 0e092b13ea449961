/*
 * Root graph of the app: RalbenorApp is the seed, the listed modules supply bindings, and
 * @Singleton ones are cached per component instance.
 */
package ralbenor.com.au.ralbenor.dagger

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

import ralbenor.com.au.ralbenor.app.RalbenorApp

/**
 * The application-wide graph. RalbenorApp is the seed instance; DaggerAppComponent implements it.
 */
@Singleton
@Component(modules = [
    AppModule::class,
    ApiModule::class,
    ActivityModule::class,
    ServiceModule::class,
    ViewModelModule::class,
    AppWorkerModule::class,
    AndroidSupportInjectionModule::class])
/**
 * Its inject(RalbenorApp) runs RalbenorApp_MembersInjector on the app.
 */
interface AppComponent : AndroidInjector<RalbenorApp> {

    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<RalbenorApp>()
}
