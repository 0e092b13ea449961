/*
 * Builds and holds the application's object graph and injects the application, its activities, the
 * geofence service and the activities' fragments. A Builder takes the RalbenorApp and constructs
 * the component. The component's initialize sets every provider field once, in dependency order,
 * from the application through persistence, the OkHttp factory, repositories, services and the
 * view model factory. inject(RalbenorApp) hands the app a dispatching injector whose map leads by
 * class to one subcomponent per activity and one for the geofence service. Each activity
 * subcomponent builds its own wider map that also covers that activity's fragments. Most ApiModule
 * objects are cached once per component, while UserFacade, DashboardViewModel, the worker factory
 * and all subcomponents are built anew on each request.
 */
package ralbenor.com.au.ralbenor.dagger;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import ralbenor.com.au.ralbenor.api.IUserService;
import ralbenor.com.au.ralbenor.api.Language;
import ralbenor.com.au.ralbenor.api.OkHttpFactory;
import ralbenor.com.au.ralbenor.api.ShowsService;
import ralbenor.com.au.ralbenor.api.ShowsService_Factory;
import ralbenor.com.au.ralbenor.app.RalbenorApp;
import ralbenor.com.au.ralbenor.app.RalbenorApp_MembersInjector;
import ralbenor.com.au.ralbenor.core.viewmodels.AppViewModelFactory;
import ralbenor.com.au.ralbenor.core.viewmodels.AppViewModelFactory_Factory;
import ralbenor.com.au.ralbenor.dagger.ActivityModule_BindHomeActivity.HomeActivitySubcomponent;
import ralbenor.com.au.ralbenor.dagger.ActivityModule_BindShowDetailsActivity.ShowDetailsActivitySubcomponent;
import ralbenor.com.au.ralbenor.dagger.ActivityModule_BindShowEventDetailsActivity.ShowEventDetailsActivitySubcomponent;
import ralbenor.com.au.ralbenor.dagger.ActivityModule_BindSplashScreenActivity.SplashScreenActivitySubcomponent;
import ralbenor.com.au.ralbenor.dagger.ActivityModule_BindRalbenorWebActivity.RalbenorWebActivitySubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideCountriesRegionsFragment.CountriesRegionsFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideDashboardFragment.DashboardFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideDashboardTabFragment.DashboardTabFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideForgotPasswordFragment.ForgotPasswordFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideGDPRConsentsManagementFragment.GDPRConsentsManagementFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideLoginGroupFragment.LoginGroupFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideRegistrationFragment.RegistrationFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideSearchFragment.SearchFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideSignInFragment.SignInFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideSubscriptionsFragment.SubscriptionsFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideTicketsFragment.TicketsFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideUserFragment.UserFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideUserLoggedInFragment.UserLoggedInFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.HomeFragmentProvider_ProvideViewUpdateProfileFragment.ViewUpdateProfileFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.ServiceModule_BindGeofenceTransitionsJobIntentService$app_hkticketingLiveHkt_release.GeofenceTransitionsJobIntentServiceSubcomponent;
import ralbenor.com.au.ralbenor.dagger.ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment.ChooseLocationDateDialogFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.SplashScreenFragmentProvider_ProvideLocationServicesPermissionFragment.LocationServicesPermissionFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.SplashScreenFragmentProvider_ProvidePushNotificationsPermissionFragment.PushNotificationsPermissionFragmentSubcomponent;
import ralbenor.com.au.ralbenor.dagger.WebFragmentProvider_ProvideWebFragment.WebFragmentSubcomponent;
import ralbenor.com.au.ralbenor.facade.UserFacade;
import ralbenor.com.au.ralbenor.facade.UserFacade_Factory;
import ralbenor.com.au.ralbenor.persistence.AuthPersistence;
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase;
import ralbenor.com.au.ralbenor.persistence.GeofenceDatabase;
import ralbenor.com.au.ralbenor.persistence.TicketPersistence;
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence;
import ralbenor.com.au.ralbenor.repository.ConfigRepository;
import ralbenor.com.au.ralbenor.repository.GeofenceRepository;
import ralbenor.com.au.ralbenor.services.GeofenceTransitionsJobIntentService;
import ralbenor.com.au.ralbenor.services.GeofenceTransitionsJobIntentService_MembersInjector;
import ralbenor.com.au.ralbenor.services.GeofenceWorker;
import ralbenor.com.au.ralbenor.services.GeofenceWorker_Factory_Factory;
import ralbenor.com.au.ralbenor.ui.RalbenorActivity_MembersInjector;
import ralbenor.com.au.ralbenor.ui.home.DashboardFragment;
import ralbenor.com.au.ralbenor.ui.home.DashboardFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment;
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.home.HomeActivity;
import ralbenor.com.au.ralbenor.ui.home.HomeActivity_MembersInjector;
import ralbenor.com.au.ralbenor.ui.home.SearchFragment;
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel;
import ralbenor.com.au.ralbenor.ui.home.viewmodels.DashboardViewModel_Factory;
import ralbenor.com.au.ralbenor.ui.shows.ChooseLocationDateDialogFragment;
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity;
import ralbenor.com.au.ralbenor.ui.shows.ShowDetailsActivity_MembersInjector;
import ralbenor.com.au.ralbenor.ui.shows.ShowEventDetailsActivity;
import ralbenor.com.au.ralbenor.ui.splashscreen.LocationServicesPermissionFragment;
import ralbenor.com.au.ralbenor.ui.splashscreen.LocationServicesPermissionFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.splashscreen.PushNotificationsPermissionFragment;
import ralbenor.com.au.ralbenor.ui.splashscreen.PushNotificationsPermissionFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.splashscreen.SplashScreenActivity;
import ralbenor.com.au.ralbenor.ui.splashscreen.SplashScreenActivity_MembersInjector;
import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment;
import ralbenor.com.au.ralbenor.ui.tickets.TicketsFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.CountriesRegionsFragment;
import ralbenor.com.au.ralbenor.ui.user.ForgotPasswordFragment;
import ralbenor.com.au.ralbenor.ui.user.ForgotPasswordFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.GDPRConsentsManagementFragment;
import ralbenor.com.au.ralbenor.ui.user.GDPRConsentsManagementFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment;
import ralbenor.com.au.ralbenor.ui.user.LoginGroupFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment;
import ralbenor.com.au.ralbenor.ui.user.RegistrationFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.SignInFragment;
import ralbenor.com.au.ralbenor.ui.user.SignInFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.SubscriptionsFragment;
import ralbenor.com.au.ralbenor.ui.user.SubscriptionsFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.UserFragment;
import ralbenor.com.au.ralbenor.ui.user.UserFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.UserLoggedInFragment;
import ralbenor.com.au.ralbenor.ui.user.UserLoggedInFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.user.ViewUpdateProfileFragment;
import ralbenor.com.au.ralbenor.ui.user.ViewUpdateProfileFragment_MembersInjector;
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity;
import ralbenor.com.au.ralbenor.ui.webview.RalbenorWebActivity_MembersInjector;
import ralbenor.com.au.ralbenor.ui.webview.WebFragment;
import ralbenor.com.au.ralbenor.ui.webview.WebFragment_MembersInjector;

/**
 * This is the application-wide component, one per RalbenorApp passed to the builder. Unchecked and
 * rawtypes warnings are suppressed because providers are cast to raw Provider wherever a binding's
 * declared type differs from the type a factory or map expects.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // The six subcomponent factory providers below are the values of the application-level injector
  // map, and every activity-level map repeats them. Each get on one of them returns a new factory
  // object.
  private Provider<ShowDetailsActivitySubcomponent.Factory> showDetailsActivitySubcomponentFactoryProvider;

  // Looked up under SplashScreenActivity.class in every injector map of this component.
  private Provider<SplashScreenActivitySubcomponent.Factory> splashScreenActivitySubcomponentFactoryProvider;

  // Looked up under RalbenorWebActivity.class in every injector map of this component.
  private Provider<RalbenorWebActivitySubcomponent.Factory> ralbenorWebActivitySubcomponentFactoryProvider;

  // Looked up under HomeActivity.class in every injector map of this component.
  private Provider<HomeActivitySubcomponent.Factory> homeActivitySubcomponentFactoryProvider;

  // Looked up under ShowEventDetailsActivity.class in every injector map of this component.
  private Provider<ShowEventDetailsActivitySubcomponent.Factory> showEventDetailsActivitySubcomponentFactoryProvider;

  // Looked up under GeofenceTransitionsJobIntentService.class in every injector map of this
  // component.
  private Provider<GeofenceTransitionsJobIntentServiceSubcomponent.Factory> geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider;

  // Wraps the application given to the builder. Nearly every ApiModule factory below takes it, as
  // does the DashboardViewModel factory.
  private Provider<RalbenorApp> seedInstanceProvider;

  // Cached once per component. The OkHttp factory and the config repository factory both read it,
  // so they share one object.
  private Provider<AuthPersistence> provideAuthPersistenceProvider;

  // One cached object shared by UserFacade, the OkHttp factory, the splash and web activities,
  // WebFragment, several home fragments and the geofence service.
  private Provider<UserDetailsPersistence> provideUserDetailsPersistenceProvider;

  // Cached config database. The OkHttp factory and the config repository both read it.
  private Provider<ConfigDatabase> provideConfigDatabase$app_hkticketingLiveHkt_releaseProvider;

  // Cached Language object. The OkHttp factory, the config repository, DashboardViewModel and
  // WebFragment all receive this same object.
  private Provider<Language> provideLanguageProvider;

  // The network root of the graph. The shows service, config repository, user service and geofence
  // repository factories take it, and the geofence service receives it directly.
  private Provider<OkHttpFactory> provideOkHttpFactoryProvider;

  // Cached ShowsService. ShowDetailsActivity, TicketsFragment and every DashboardViewModel share
  // it.
  private Provider<ShowsService> showsServiceProvider;

  // Cached config repository, the most widely injected object here. It reaches UserFacade, the
  // geofence repository, the geofence worker factory, most activities and most fragments.
  private Provider<ConfigRepository> provideConfigRepository$app_hkticketingLiveHkt_releaseProvider;

  // Cached user service. It is one of the four parts of every UserFacade.
  private Provider<IUserService> provideUserServiceProvider;

  // Cached ticket persistence. It is read only when a UserFacade is built.
  private Provider<TicketPersistence> provideTicketPersistenceProvider;

  // Only the DashboardViewModel factory reads this provider. Direct member injections of a
  // UserFacade go through getUserFacade instead.
  private Provider<UserFacade> userFacadeProvider;

  // Provider of DashboardViewModel. It is reachable only as the one value in the view model map.
  private Provider<DashboardViewModel> dashboardViewModelProvider;

  // Map from view model class to view model provider. The cached AppViewModelFactory is built from
  // it.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<AppViewModelFactory> appViewModelFactoryProvider;

  // Cached geofence database. Only the geofence repository factory reads it.
  private Provider<GeofenceDatabase> provideGeofenceDatabase$app_hkticketingLiveHkt_releaseProvider;

  // Cached geofence repository. Only the GeofenceWorker factory reads it.
  private Provider<GeofenceRepository> provideGeofenceRepository$app_hkticketingLiveHkt_releaseProvider;

  // Provider of the child worker factory for GeofenceWorker. It is the one value in the worker
  // factory map.
  private Provider<GeofenceWorker.Factory> geofenceWorkerFactoryProvider;

  // Cached SharedPreferences, given to the RalbenorActivity base members and to the GDPR consents,
  // tickets and sign-in fragments.
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  // Private, so only Builder.build can make a component. Every field is assigned by initialize
  // before the constructor returns, and no field is written after that.
  private DaggerAppComponent(ApiModule apiModuleParam, RalbenorApp seedInstanceParam) {

    initialize(apiModuleParam, seedInstanceParam);
  }

  // Returns a new Builder on each call. Callers must pass seedInstance before build.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Builds a new six-entry map on every call, keyed by the exact class to inject, with a provider
  // of that class's subcomponent factory as each value. The capacity argument 6 equals the number
  // of put calls. The raw Provider casts fit the narrower factory types to the map's declared
  // value type.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).build();
  }

  // Makes a new DispatchingAndroidInjector over that map on each call, with an empty string-keyed
  // map. It finds a factory by the injected object's class, so only the six classes listed can be
  // injected through it.
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Holds a single entry, GeofenceWorker.class. Collections.singletonMap is immutable, so no other
  // worker class can be added to this map at run time.
  private Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> getMapOfClassOfAndProviderOfChildWorkerFactory(
      ) {
    return Collections.<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>singletonMap(GeofenceWorker.class, (Provider) geofenceWorkerFactoryProvider);
  }

  private AppWorkerFactory getAppWorkerFactory() {
    // A new AppWorkerFactory is built per call. It is only called from injectRalbenorApp, so one
    // is made per inject(RalbenorApp).
    return new AppWorkerFactory(getMapOfClassOfAndProviderOfChildWorkerFactory());
  }

  // Calls the constructor directly with the current value of each of four cached providers. Every
  // call returns a new UserFacade, but all of them share one user service, one user details
  // persistence, one config repository and one ticket persistence. For example, the splash
  // activity and its push notifications fragment get two different facades over the same four
  // objects.
  private UserFacade getUserFacade() {
    return new UserFacade(provideUserServiceProvider.get(), provideUserDetailsPersistenceProvider.get(), provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get(), provideTicketPersistenceProvider.get());
  }

  // Runs once, from the constructor. A factory keeps the provider objects it is handed when it is
  // created, so each field must be assigned above any line that passes it on. Moving the OkHttp
  // factory line above the auth, user details, config database or language lines would pass it a
  // field that is still null. The six subcomponent factory providers come first because they
  // depend on nothing.
  @SuppressWarnings("unchecked")
  private void initialize(final ApiModule apiModuleParam, final RalbenorApp seedInstanceParam) {
    // An anonymous Provider rather than a cached object: each get makes a new factory. The
    // factories have no fields, so each new one behaves the same as the last.
    this.showDetailsActivitySubcomponentFactoryProvider = new Provider<ShowDetailsActivitySubcomponent.Factory>() {
      @Override
      public ShowDetailsActivitySubcomponent.Factory get() {
        return new ShowDetailsActivitySubcomponentFactory();
      }
    };
    // Same pattern as above: a new splash subcomponent factory on every get.
    this.splashScreenActivitySubcomponentFactoryProvider = new Provider<SplashScreenActivitySubcomponent.Factory>() {
      @Override
      public SplashScreenActivitySubcomponent.Factory get() {
        return new SplashScreenActivitySubcomponentFactory();
      }
    };
    // Same pattern: a new web activity subcomponent factory on every get.
    this.ralbenorWebActivitySubcomponentFactoryProvider = new Provider<RalbenorWebActivitySubcomponent.Factory>() {
      @Override
      public RalbenorWebActivitySubcomponent.Factory get() {
        return new RalbenorWebActivitySubcomponentFactory();
      }
    };
    // Same pattern: a new home activity subcomponent factory on every get.
    this.homeActivitySubcomponentFactoryProvider = new Provider<HomeActivitySubcomponent.Factory>() {
      @Override
      public HomeActivitySubcomponent.Factory get() {
        return new HomeActivitySubcomponentFactory();
      }
    };
    // Same pattern: a new show event details subcomponent factory on every get.
    this.showEventDetailsActivitySubcomponentFactoryProvider = new Provider<ShowEventDetailsActivitySubcomponent.Factory>() {
      @Override
      public ShowEventDetailsActivitySubcomponent.Factory get() {
        return new ShowEventDetailsActivitySubcomponentFactory();
      }
    };
    // Same pattern for the geofence service's subcomponent factory.
    this.geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider = new Provider<GeofenceTransitionsJobIntentServiceSubcomponent.Factory>() {
      @Override
      public GeofenceTransitionsJobIntentServiceSubcomponent.Factory get() {
        return new GeofenceTransitionsJobIntentServiceSubcomponentFactory();
      }
    };
    // The seed instance provider is assigned before every module factory that needs the
    // application. Those factories capture this field's value at creation time. InstanceFactory
    // hands back the same RalbenorApp on every get, so all of them share the one application
    // object.
    this.seedInstanceProvider = InstanceFactory.create(seedInstanceParam);
    // DoubleCheck caches the first result, so the ApiModule method behind this provider runs at
    // most once per component and every later get returns that same object. The same wrapping is
    // used for every other ApiModule binding in this method.
    this.provideAuthPersistenceProvider = DoubleCheck.provider(ApiModule_ProvideAuthPersistenceFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    this.provideUserDetailsPersistenceProvider = DoubleCheck.provider(ApiModule_ProvideUserDetailsPersistenceFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    this.provideConfigDatabase$app_hkticketingLiveHkt_releaseProvider = DoubleCheck.provider(ApiModule_ProvideConfigDatabase$app_hkticketingLiveHkt_releaseFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    this.provideLanguageProvider = DoubleCheck.provider(ApiModule_ProvideLanguageFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    // Takes the application plus four providers assigned on the lines above. Because those four
    // are cached, the one OkHttpFactory holds the same auth, user details, config database and
    // language objects that the rest of the graph receives.
    this.provideOkHttpFactoryProvider = DoubleCheck.provider(ApiModule_ProvideOkHttpFactoryFactory.create(apiModuleParam, seedInstanceProvider, provideAuthPersistenceProvider, provideUserDetailsPersistenceProvider, provideConfigDatabase$app_hkticketingLiveHkt_releaseProvider, provideLanguageProvider));
    // ShowsService is built by its own factory from the OkHttp factory alone, and wrapped so the
    // component keeps one.
    this.showsServiceProvider = DoubleCheck.provider(ShowsService_Factory.create(provideOkHttpFactoryProvider));
    // The config repository depends on the OkHttp factory, auth persistence, config database and
    // language. All of these must be assigned first, which is why it follows the shows service
    // line.
    this.provideConfigRepository$app_hkticketingLiveHkt_releaseProvider = DoubleCheck.provider(ApiModule_ProvideConfigRepository$app_hkticketingLiveHkt_releaseFactory.create(apiModuleParam, provideOkHttpFactoryProvider, provideAuthPersistenceProvider, provideConfigDatabase$app_hkticketingLiveHkt_releaseProvider, provideLanguageProvider));
    // The user service needs the application and the OkHttp factory. Both are assigned above.
    this.provideUserServiceProvider = DoubleCheck.provider(ApiModule_ProvideUserServiceFactory.create(apiModuleParam, seedInstanceProvider, provideOkHttpFactoryProvider));
    // Ticket persistence needs only the application. It must precede the UserFacade line because
    // that line passes it on.
    this.provideTicketPersistenceProvider = DoubleCheck.provider(ApiModule_ProvideTicketPersistenceFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    // Not wrapped in DoubleCheck, so every get on this provider constructs another UserFacade from
    // the four cached providers it is given.
    this.userFacadeProvider = UserFacade_Factory.create(provideUserServiceProvider, provideUserDetailsPersistenceProvider, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider, provideTicketPersistenceProvider);
    // Also unscoped: each get builds a new DashboardViewModel. Within one view model, the shows
    // service, config repository, application and language are the shared cached objects, while
    // the UserFacade is a fresh one from the provider above.
    this.dashboardViewModelProvider = DashboardViewModel_Factory.create(showsServiceProvider, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider, (Provider) seedInstanceProvider, provideLanguageProvider, userFacadeProvider);
    // The map has one key, DashboardViewModel.class, mapped to the provider itself rather than to
    // a built view model. A view model is created only when that provider's get is called. The
    // builder size 1 equals the number of put calls.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(DashboardViewModel.class, (Provider) dashboardViewModelProvider).build();
    // One AppViewModelFactory per component. RalbenorApp, DashboardFragment and
    // DashboardTabFragment all receive this same object.
    this.appViewModelFactoryProvider = DoubleCheck.provider(AppViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Cached geofence database, created from the application.
    this.provideGeofenceDatabase$app_hkticketingLiveHkt_releaseProvider = DoubleCheck.provider(ApiModule_ProvideGeofenceDatabase$app_hkticketingLiveHkt_releaseFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
    // The geofence repository combines the OkHttp factory, the geofence database and the config
    // repository. All three must be assigned above this line.
    this.provideGeofenceRepository$app_hkticketingLiveHkt_releaseProvider = DoubleCheck.provider(ApiModule_ProvideGeofenceRepository$app_hkticketingLiveHkt_releaseFactory.create(apiModuleParam, provideOkHttpFactoryProvider, provideGeofenceDatabase$app_hkticketingLiveHkt_releaseProvider, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider));
    // Unscoped: each get makes a new GeofenceWorker.Factory. Every such factory holds the same
    // cached geofence and config repositories.
    this.geofenceWorkerFactoryProvider = GeofenceWorker_Factory_Factory.create(provideGeofenceRepository$app_hkticketingLiveHkt_releaseProvider, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider);
    // SharedPreferences is created from the application and cached. No other factory in this
    // method takes it, so its position at the end is free.
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ApiModule_ProvideSharedPreferencesFactory.create(apiModuleParam, (Provider) seedInstanceProvider));
  }

  // Entry point for the application. It runs the member injections and returns nothing to the
  // caller.
  @Override
  public void inject(RalbenorApp app) {
    injectRalbenorApp(app);
  }

  // Returns the same instance it was given. Calling it a second time sets a new dispatching
  // injector and a new worker factory on the app, but the same cached view model factory as
  // before.
  private RalbenorApp injectRalbenorApp(RalbenorApp instance) {
    // Members are set superclass first: the DaggerApplication injector, then RalbenorApp's own
    // view model factory and worker factory.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    // The cached AppViewModelFactory, so the app and the dashboard fragments share one object.
    RalbenorApp_MembersInjector.injectViewModelFactory(instance, appViewModelFactoryProvider.get());
    // getAppWorkerFactory builds a new factory here, wrapping the one-entry GeofenceWorker map.
    RalbenorApp_MembersInjector.injectWorkerFactory(instance, getAppWorkerFactory());
    return instance;
  }

  // Holds the one required input, the application, until build makes the component from it.
  private static final class Builder extends AppComponent.Builder {
    /**
     * Null until seedInstance is called. The check in build reads it.
     */
    private RalbenorApp seedInstance;

    /**
     * Preconditions.checkNotNull throws a NullPointerException on null right away. A second call
     * replaces the stored application with the new one.
     */
    @Override
    public void seedInstance(RalbenorApp instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }

    /**
     * Each call constructs a separate component with its own ApiModule and its own cached objects,
     * so two builds never share state.
     */
    @Override
    public AppComponent build() {
      // Building without a seed instance throws IllegalStateException naming RalbenorApp.
      // ApiModule is always created here with its no-argument constructor, so callers cannot
      // supply their own.
      Preconditions.checkBuilderRequirement(seedInstance, RalbenorApp.class);
      return new DaggerAppComponent(new ApiModule(), seedInstance);
    }
  }

  // Rejects a null activity with a NullPointerException, then returns a new subcomponent. No
  // subcomponent is reused between injections.
  private final class ShowDetailsActivitySubcomponentFactory implements ShowDetailsActivitySubcomponent.Factory {
    @Override
    public ShowDetailsActivitySubcomponent create(ShowDetailsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ShowDetailsActivitySubcomponentImpl(activity);
    }
  }

  // Same null check, then a new splash subcomponent on every create.
  private final class SplashScreenActivitySubcomponentFactory implements SplashScreenActivitySubcomponent.Factory {
    @Override
    public SplashScreenActivitySubcomponent create(SplashScreenActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SplashScreenActivitySubcomponentImpl(activity);
    }
  }

  // Same null check, then a new web activity subcomponent on every create.
  private final class RalbenorWebActivitySubcomponentFactory implements RalbenorWebActivitySubcomponent.Factory {
    @Override
    public RalbenorWebActivitySubcomponent create(RalbenorWebActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RalbenorWebActivitySubcomponentImpl(activity);
    }
  }

  // Same null check, then a new home subcomponent, which sets up fourteen fragment factory
  // providers in its constructor.
  private final class HomeActivitySubcomponentFactory implements HomeActivitySubcomponent.Factory {
    @Override
    public HomeActivitySubcomponent create(HomeActivity activity) {
      Preconditions.checkNotNull(activity);
      return new HomeActivitySubcomponentImpl(activity);
    }
  }

  // Same null check, then a new show event details subcomponent on every create.
  private final class ShowEventDetailsActivitySubcomponentFactory implements ShowEventDetailsActivitySubcomponent.Factory {
    @Override
    public ShowEventDetailsActivitySubcomponent create(ShowEventDetailsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ShowEventDetailsActivitySubcomponentImpl(activity);
    }
  }

  // Rejects a null service, then returns a new service subcomponent. That subcomponent sets no
  // injector map of its own.
  private final class GeofenceTransitionsJobIntentServiceSubcomponentFactory implements GeofenceTransitionsJobIntentServiceSubcomponent.Factory {
    @Override
    public GeofenceTransitionsJobIntentServiceSubcomponent create(
        GeofenceTransitionsJobIntentService service) {
      Preconditions.checkNotNull(service);
      return new GeofenceTransitionsJobIntentServiceSubcomponentImpl(service);
    }
  }

  // An inner class, so it reads the outer component's cached providers and factory providers
  // directly. It adds one child binding, for ChooseLocationDateDialogFragment.
  private final class ShowDetailsActivitySubcomponentImpl implements ShowDetailsActivitySubcomponent {
    /**
     * Set once in initialize. Only this subcomponent's injector map exposes it.
     */
    private Provider<ChooseLocationDateDialogFragmentSubcomponent.Factory> chooseLocationDateDialogFragmentSubcomponentFactoryProvider;

    /**
     * The activity argument is checked for null by the factory before this constructor runs.
     */
    private ShowDetailsActivitySubcomponentImpl(ShowDetailsActivity activity) {

      initialize(activity);
    }

    /**
     * The application's six entries plus ChooseLocationDateDialogFragment, seven in all, matching
     * the capacity argument. The map is rebuilt on each call.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).put(ChooseLocationDateDialogFragment.class, (Provider) chooseLocationDateDialogFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Each call returns a new injector over that seven-entry map. The activity and its dialog
     * fragment each get one.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the dialog fragment's factory provider. This must happen in the constructor, before
     * any map built by this subcomponent reads the field.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ShowDetailsActivity activity) {
      // Each get returns a new dialog fragment subcomponent factory.
      this.chooseLocationDateDialogFragmentSubcomponentFactoryProvider = new Provider<ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment.ChooseLocationDateDialogFragmentSubcomponent.Factory>() {
        @Override
        public ShowDetailsFragmentProvider_ProvideChooseLocationDateDialogFragment.ChooseLocationDateDialogFragmentSubcomponent.Factory get(
            ) {
          return new ChooseLocationDateDialogFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(ShowDetailsActivity target) {
      injectShowDetailsActivity(target);
    }

    private ShowDetailsActivity injectShowDetailsActivity(ShowDetailsActivity instance) {
      // The order is the Android injector from DaggerAppCompatActivity, then the three
      // RalbenorActivity members, then this activity's own. The same three base members are set
      // the same way in the splash, web and home activities.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      // getUserFacade builds a new facade for each activity injected, though its four dependencies
      // are the shared cached ones.
      RalbenorActivity_MembersInjector.injectAuthFacade(instance, getUserFacade());
      RalbenorActivity_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
      RalbenorActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
      // The activity's own member: the cached ShowsService, the same object TicketsFragment and
      // DashboardViewModel use.
      ShowDetailsActivity_MembersInjector.injectShowsService(instance, showsServiceProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment, then returns a new dialog fragment subcomponent.
     */
    private final class ChooseLocationDateDialogFragmentSubcomponentFactory implements ChooseLocationDateDialogFragmentSubcomponent.Factory {
      @Override
      public ChooseLocationDateDialogFragmentSubcomponent create(
          ChooseLocationDateDialogFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ChooseLocationDateDialogFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Has no fields. Only the factory uses the constructor argument, and only for its null check.
     */
    private final class ChooseLocationDateDialogFragmentSubcomponentImpl implements ChooseLocationDateDialogFragmentSubcomponent {
      private ChooseLocationDateDialogFragmentSubcomponentImpl(
          ChooseLocationDateDialogFragment fragment) {

      }

      /**
       * Delegates to the private method and drops its return value.
       */
      @Override
      public void inject(ChooseLocationDateDialogFragment target) {
        injectChooseLocationDateDialogFragment(target);
      }

      /**
       * Sets a single member. getDispatchingAndroidInjectorOfObject resolves to the enclosing
       * ShowDetailsActivitySubcomponentImpl method, so the dialog's children are looked up in the
       * seven-entry activity map rather than in the application's six.
       */
      private ChooseLocationDateDialogFragment injectChooseLocationDateDialogFragment(
          ChooseLocationDateDialogFragment instance) {
        // A dialog fragment, so it uses the DaggerDialogFragment member injector rather than the
        // DaggerFragment one the other fragments use.
        DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        return instance;
      }
    }
  }

  // Splash activity subcomponent with two child bindings, for the location services and push
  // notifications permission fragments.
  private final class SplashScreenActivitySubcomponentImpl implements SplashScreenActivitySubcomponent {
    /**
     * Set once in initialize. Only this subcomponent's injector map exposes it.
     */
    private Provider<LocationServicesPermissionFragmentSubcomponent.Factory> locationServicesPermissionFragmentSubcomponentFactoryProvider;

    /**
     * Set once in initialize, right after the location services provider.
     */
    private Provider<PushNotificationsPermissionFragmentSubcomponent.Factory> pushNotificationsPermissionFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize so both fragment factory providers exist before any map is built.
     */
    private SplashScreenActivitySubcomponentImpl(SplashScreenActivity activity) {

      initialize(activity);
    }

    /**
     * Six application entries plus the two permission fragments, eight in all, matching the
     * capacity argument.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(8).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).put(LocationServicesPermissionFragment.class, (Provider) locationServicesPermissionFragmentSubcomponentFactoryProvider).put(PushNotificationsPermissionFragment.class, (Provider) pushNotificationsPermissionFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Returns a new injector over the eight-entry map on each call. Both permission fragments
     * resolve their own injectors through this method.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the two fragment factory providers. Neither depends on the other, so their order
     * does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SplashScreenActivity activity) {
      // Each get returns a new location services permission fragment factory.
      this.locationServicesPermissionFragmentSubcomponentFactoryProvider = new Provider<LocationServicesPermissionFragmentSubcomponent.Factory>() {
        @Override
        public LocationServicesPermissionFragmentSubcomponent.Factory get() {
          return new LocationServicesPermissionFragmentSubcomponentFactory();
        }
      };
      // Each get returns a new push notifications permission fragment factory.
      this.pushNotificationsPermissionFragmentSubcomponentFactoryProvider = new Provider<PushNotificationsPermissionFragmentSubcomponent.Factory>() {
        @Override
        public PushNotificationsPermissionFragmentSubcomponent.Factory get() {
          return new PushNotificationsPermissionFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(SplashScreenActivity target) {
      injectSplashScreenActivity(target);
    }

    /**
     * Same base sequence as the show details activity, followed by the splash activity's own
     * member.
     */
    private SplashScreenActivity injectSplashScreenActivity(SplashScreenActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      RalbenorActivity_MembersInjector.injectAuthFacade(instance, getUserFacade());
      RalbenorActivity_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
      RalbenorActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
      // The cached user details persistence, the same object that UserFacade and WebFragment hold.
      SplashScreenActivity_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment, then returns a new location services permission subcomponent.
     */
    private final class LocationServicesPermissionFragmentSubcomponentFactory implements LocationServicesPermissionFragmentSubcomponent.Factory {
      @Override
      public LocationServicesPermissionFragmentSubcomponent create(
          LocationServicesPermissionFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LocationServicesPermissionFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new push notifications permission subcomponent.
     */
    private final class PushNotificationsPermissionFragmentSubcomponentFactory implements PushNotificationsPermissionFragmentSubcomponent.Factory {
      @Override
      public PushNotificationsPermissionFragmentSubcomponent create(
          PushNotificationsPermissionFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new PushNotificationsPermissionFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Has no fields. Its injections draw on the enclosing splash subcomponent and the outer
     * component.
     */
    private final class LocationServicesPermissionFragmentSubcomponentImpl implements LocationServicesPermissionFragmentSubcomponent {
      private LocationServicesPermissionFragmentSubcomponentImpl(
          LocationServicesPermissionFragment fragment) {

      }

      @Override
      public void inject(LocationServicesPermissionFragment target) {
        injectLocationServicesPermissionFragment(target);
      }

      /**
       * The injector comes from the splash subcomponent's eight-entry map, not from the
       * application map.
       */
      private LocationServicesPermissionFragment injectLocationServicesPermissionFragment(
          LocationServicesPermissionFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        // The cached config repository, the only other member this fragment receives.
        LocationServicesPermissionFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the enclosing splash subcomponent and the outer
     * component.
     */
    private final class PushNotificationsPermissionFragmentSubcomponentImpl implements PushNotificationsPermissionFragmentSubcomponent {
      private PushNotificationsPermissionFragmentSubcomponentImpl(
          PushNotificationsPermissionFragment fragment) {

      }

      @Override
      public void inject(PushNotificationsPermissionFragment target) {
        injectPushNotificationsPermissionFragment(target);
      }

      /**
       * The injector comes from the splash subcomponent's map, as with the location services
       * fragment.
       */
      private PushNotificationsPermissionFragment injectPushNotificationsPermissionFragment(
          PushNotificationsPermissionFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        // A new UserFacade, separate from the one set on the splash activity itself.
        PushNotificationsPermissionFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        return instance;
      }
    }
  }

  // Web activity subcomponent with one child binding, for WebFragment.
  private final class RalbenorWebActivitySubcomponentImpl implements RalbenorWebActivitySubcomponent {
    /**
     * Set once in initialize. It is this subcomponent's own WebFragment factory provider, separate
     * from the one the show event details subcomponent holds.
     */
    private Provider<WebFragmentSubcomponent.Factory> webFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize so the WebFragment provider exists before any map is built.
     */
    private RalbenorWebActivitySubcomponentImpl(RalbenorWebActivity activity) {

      initialize(activity);
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Seven entries: the six application-level classes plus WebFragment, resolved here through
      // the RalbenorWebActivity subcomponent.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).put(WebFragment.class, (Provider) webFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Returns a new injector over the seven-entry map on each call.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the single fragment factory provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final RalbenorWebActivity activity) {
      // Each get returns a new factory of this subcomponent's own WebFragment factory class.
      this.webFragmentSubcomponentFactoryProvider = new Provider<WebFragmentSubcomponent.Factory>() {
        @Override
        public WebFragmentSubcomponent.Factory get() {
          return new WebFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(RalbenorWebActivity target) {
      injectRalbenorWebActivity(target);
    }

    /**
     * Same base sequence as the other RalbenorActivity subclasses, followed by one member of its
     * own.
     */
    private RalbenorWebActivity injectRalbenorWebActivity(RalbenorWebActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      RalbenorActivity_MembersInjector.injectAuthFacade(instance, getUserFacade());
      RalbenorActivity_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
      RalbenorActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
      // The cached user details persistence is the web activity's own member.
      RalbenorWebActivity_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
      return instance;
    }

    /**
     * Rejects a null fragment, then returns a new WebFragment subcomponent scoped to this web
     * activity subcomponent.
     */
    private final class WebFragmentSubcomponentFactory implements WebFragmentSubcomponent.Factory {
      @Override
      public WebFragmentSubcomponent create(WebFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new WebFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Has no fields. Its injections draw on the enclosing web activity subcomponent and the outer
     * component.
     */
    private final class WebFragmentSubcomponentImpl implements WebFragmentSubcomponent {
      private WebFragmentSubcomponentImpl(WebFragment fragment) {

      }

      @Override
      public void inject(WebFragment target) {
        injectWebFragment(target);
      }

      /**
       * The injector comes from the web activity's seven-entry map. The other three members are
       * the cached user details persistence, config repository and language.
       */
      private WebFragment injectWebFragment(WebFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        WebFragment_MembersInjector.injectUserPersistence(instance, provideUserDetailsPersistenceProvider.get());
        WebFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        WebFragment_MembersInjector.injectLanguage(instance, provideLanguageProvider.get());
        return instance;
      }
    }
  }

  // Home activity subcomponent, the largest one here. It adds one child binding for each of
  // fourteen fragments, and each fragment subcomponent below is an inner class that reads both
  // this subcomponent and the outer component.
  private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
    /**
     * This field and the thirteen below it are each set once in initialize. Only this
     * subcomponent's injector map reads them.
     */
    private Provider<HomeFragmentProvider_ProvideLoginGroupFragment.LoginGroupFragmentSubcomponent.Factory> loginGroupFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideDashboardFragment.DashboardFragmentSubcomponent.Factory> dashboardFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideDashboardTabFragment.DashboardTabFragmentSubcomponent.Factory> dashboardTabFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideUserLoggedInFragment.UserLoggedInFragmentSubcomponent.Factory> userLoggedInFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideSearchFragment.SearchFragmentSubcomponent.Factory> searchFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideRegistrationFragment.RegistrationFragmentSubcomponent.Factory> registrationFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideViewUpdateProfileFragment.ViewUpdateProfileFragmentSubcomponent.Factory> viewUpdateProfileFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory> subscriptionsFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideForgotPasswordFragment.ForgotPasswordFragmentSubcomponent.Factory> forgotPasswordFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideGDPRConsentsManagementFragment.GDPRConsentsManagementFragmentSubcomponent.Factory> gDPRConsentsManagementFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideCountriesRegionsFragment.CountriesRegionsFragmentSubcomponent.Factory> countriesRegionsFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideTicketsFragment.TicketsFragmentSubcomponent.Factory> ticketsFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideUserFragment.UserFragmentSubcomponent.Factory> userFragmentSubcomponentFactoryProvider;

    private Provider<HomeFragmentProvider_ProvideSignInFragment.SignInFragmentSubcomponent.Factory> signInFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize so all fourteen fragment factory providers exist before any map is built.
     */
    private HomeActivitySubcomponentImpl(HomeActivity activity) {

      initialize(activity);
    }

    /**
     * Six application entries plus fourteen fragment entries gives twenty, the capacity argument.
     * A new map of twenty entries is built on every call, so every home fragment injection pays
     * for one.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(20).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).put(LoginGroupFragment.class, (Provider) loginGroupFragmentSubcomponentFactoryProvider).put(DashboardFragment.class, (Provider) dashboardFragmentSubcomponentFactoryProvider).put(DashboardTabFragment.class, (Provider) dashboardTabFragmentSubcomponentFactoryProvider).put(UserLoggedInFragment.class, (Provider) userLoggedInFragmentSubcomponentFactoryProvider).put(SearchFragment.class, (Provider) searchFragmentSubcomponentFactoryProvider).put(RegistrationFragment.class, (Provider) registrationFragmentSubcomponentFactoryProvider).put(ViewUpdateProfileFragment.class, (Provider) viewUpdateProfileFragmentSubcomponentFactoryProvider).put(SubscriptionsFragment.class, (Provider) subscriptionsFragmentSubcomponentFactoryProvider).put(ForgotPasswordFragment.class, (Provider) forgotPasswordFragmentSubcomponentFactoryProvider).put(GDPRConsentsManagementFragment.class, (Provider) gDPRConsentsManagementFragmentSubcomponentFactoryProvider).put(CountriesRegionsFragment.class, (Provider) countriesRegionsFragmentSubcomponentFactoryProvider).put(TicketsFragment.class, (Provider) ticketsFragmentSubcomponentFactoryProvider).put(UserFragment.class, (Provider) userFragmentSubcomponentFactoryProvider).put(SignInFragment.class, (Provider) signInFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Every home fragment resolves its injector through this method, so each fragment's own
     * children are looked up in the twenty-entry map.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the fourteen fragment factory providers. None depends on another, so their order
     * does not matter, but all must be set before the map method runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HomeActivity activity) {
      // Each get returns a new login group fragment factory. The thirteen blocks below follow the
      // same pattern for their own fragments.
      this.loginGroupFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideLoginGroupFragment.LoginGroupFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideLoginGroupFragment.LoginGroupFragmentSubcomponent.Factory get(
            ) {
          return new LoginGroupFragmentSubcomponentFactory();
        }
      };
      this.dashboardFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideDashboardFragment.DashboardFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideDashboardFragment.DashboardFragmentSubcomponent.Factory get(
            ) {
          return new DashboardFragmentSubcomponentFactory();
        }
      };
      this.dashboardTabFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideDashboardTabFragment.DashboardTabFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideDashboardTabFragment.DashboardTabFragmentSubcomponent.Factory get(
            ) {
          return new DashboardTabFragmentSubcomponentFactory();
        }
      };
      this.userLoggedInFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideUserLoggedInFragment.UserLoggedInFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideUserLoggedInFragment.UserLoggedInFragmentSubcomponent.Factory get(
            ) {
          return new UserLoggedInFragmentSubcomponentFactory();
        }
      };
      this.searchFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideSearchFragment.SearchFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideSearchFragment.SearchFragmentSubcomponent.Factory get(
            ) {
          return new SearchFragmentSubcomponentFactory();
        }
      };
      this.registrationFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideRegistrationFragment.RegistrationFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideRegistrationFragment.RegistrationFragmentSubcomponent.Factory get(
            ) {
          return new RegistrationFragmentSubcomponentFactory();
        }
      };
      this.viewUpdateProfileFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideViewUpdateProfileFragment.ViewUpdateProfileFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideViewUpdateProfileFragment.ViewUpdateProfileFragmentSubcomponent.Factory get(
            ) {
          return new ViewUpdateProfileFragmentSubcomponentFactory();
        }
      };
      this.subscriptionsFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideSubscriptionsFragment.SubscriptionsFragmentSubcomponent.Factory get(
            ) {
          return new SubscriptionsFragmentSubcomponentFactory();
        }
      };
      this.forgotPasswordFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideForgotPasswordFragment.ForgotPasswordFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideForgotPasswordFragment.ForgotPasswordFragmentSubcomponent.Factory get(
            ) {
          return new ForgotPasswordFragmentSubcomponentFactory();
        }
      };
      this.gDPRConsentsManagementFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideGDPRConsentsManagementFragment.GDPRConsentsManagementFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideGDPRConsentsManagementFragment.GDPRConsentsManagementFragmentSubcomponent.Factory get(
            ) {
          return new GDPRConsentsManagementFragmentSubcomponentFactory();
        }
      };
      this.countriesRegionsFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideCountriesRegionsFragment.CountriesRegionsFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideCountriesRegionsFragment.CountriesRegionsFragmentSubcomponent.Factory get(
            ) {
          return new CountriesRegionsFragmentSubcomponentFactory();
        }
      };
      this.ticketsFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideTicketsFragment.TicketsFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideTicketsFragment.TicketsFragmentSubcomponent.Factory get(
            ) {
          return new TicketsFragmentSubcomponentFactory();
        }
      };
      this.userFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideUserFragment.UserFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideUserFragment.UserFragmentSubcomponent.Factory get() {
          return new UserFragmentSubcomponentFactory();
        }
      };
      this.signInFragmentSubcomponentFactoryProvider = new Provider<HomeFragmentProvider_ProvideSignInFragment.SignInFragmentSubcomponent.Factory>() {
        @Override
        public HomeFragmentProvider_ProvideSignInFragment.SignInFragmentSubcomponent.Factory get() {
          return new SignInFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(HomeActivity target) {
      injectHomeActivity(target);
    }

    /**
     * Same base sequence as the other RalbenorActivity subclasses, followed by the home activity's
     * own UserFacade member.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      RalbenorActivity_MembersInjector.injectAuthFacade(instance, getUserFacade());
      RalbenorActivity_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
      RalbenorActivity_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
      // HomeActivity ends up holding two distinct UserFacade objects. One is set as the
      // RalbenorActivity auth facade just above, and one is set here. Each getUserFacade call
      // builds another.
      HomeActivity_MembersInjector.injectUserFacade(instance, getUserFacade());
      return instance;
    }

    /**
     * Rejects a null fragment, then returns a new login group subcomponent. The thirteen factories
     * below do the same for their own fragment types.
     */
    private final class LoginGroupFragmentSubcomponentFactory implements LoginGroupFragmentSubcomponent.Factory {
      @Override
      public LoginGroupFragmentSubcomponent create(LoginGroupFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new LoginGroupFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new dashboard fragment subcomponent.
     */
    private final class DashboardFragmentSubcomponentFactory implements DashboardFragmentSubcomponent.Factory {
      @Override
      public DashboardFragmentSubcomponent create(DashboardFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new DashboardFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new dashboard tab fragment subcomponent.
     */
    private final class DashboardTabFragmentSubcomponentFactory implements DashboardTabFragmentSubcomponent.Factory {
      @Override
      public DashboardTabFragmentSubcomponent create(DashboardTabFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new DashboardTabFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new logged-in user fragment subcomponent.
     */
    private final class UserLoggedInFragmentSubcomponentFactory implements UserLoggedInFragmentSubcomponent.Factory {
      @Override
      public UserLoggedInFragmentSubcomponent create(UserLoggedInFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new UserLoggedInFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new search fragment subcomponent.
     */
    private final class SearchFragmentSubcomponentFactory implements SearchFragmentSubcomponent.Factory {
      @Override
      public SearchFragmentSubcomponent create(SearchFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SearchFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new registration fragment subcomponent.
     */
    private final class RegistrationFragmentSubcomponentFactory implements RegistrationFragmentSubcomponent.Factory {
      @Override
      public RegistrationFragmentSubcomponent create(RegistrationFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new RegistrationFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new view and update profile fragment subcomponent.
     */
    private final class ViewUpdateProfileFragmentSubcomponentFactory implements ViewUpdateProfileFragmentSubcomponent.Factory {
      @Override
      public ViewUpdateProfileFragmentSubcomponent create(ViewUpdateProfileFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ViewUpdateProfileFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new subscriptions fragment subcomponent.
     */
    private final class SubscriptionsFragmentSubcomponentFactory implements SubscriptionsFragmentSubcomponent.Factory {
      @Override
      public SubscriptionsFragmentSubcomponent create(SubscriptionsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SubscriptionsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new forgot password fragment subcomponent.
     */
    private final class ForgotPasswordFragmentSubcomponentFactory implements ForgotPasswordFragmentSubcomponent.Factory {
      @Override
      public ForgotPasswordFragmentSubcomponent create(ForgotPasswordFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new ForgotPasswordFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new GDPR consents management fragment subcomponent.
     */
    private final class GDPRConsentsManagementFragmentSubcomponentFactory implements GDPRConsentsManagementFragmentSubcomponent.Factory {
      @Override
      public GDPRConsentsManagementFragmentSubcomponent create(GDPRConsentsManagementFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new GDPRConsentsManagementFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new countries and regions fragment subcomponent.
     */
    private final class CountriesRegionsFragmentSubcomponentFactory implements CountriesRegionsFragmentSubcomponent.Factory {
      @Override
      public CountriesRegionsFragmentSubcomponent create(CountriesRegionsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new CountriesRegionsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new tickets fragment subcomponent.
     */
    private final class TicketsFragmentSubcomponentFactory implements TicketsFragmentSubcomponent.Factory {
      @Override
      public TicketsFragmentSubcomponent create(TicketsFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new TicketsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new user fragment subcomponent.
     */
    private final class UserFragmentSubcomponentFactory implements UserFragmentSubcomponent.Factory {
      @Override
      public UserFragmentSubcomponent create(UserFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new UserFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Rejects a null fragment, then returns a new sign-in fragment subcomponent.
     */
    private final class SignInFragmentSubcomponentFactory implements SignInFragmentSubcomponent.Factory {
      @Override
      public SignInFragmentSubcomponent create(SignInFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new SignInFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Has no fields. Like all the home fragment subcomponents, it keeps nothing between
     * injections.
     */
    private final class LoginGroupFragmentSubcomponentImpl implements LoginGroupFragmentSubcomponent {
      private LoginGroupFragmentSubcomponentImpl(LoginGroupFragment fragment) {

      }

      @Override
      public void inject(LoginGroupFragment target) {
        injectLoginGroupFragment(target);
      }

      /**
       * Sets the injector from the home activity's twenty-entry map, then a new UserFacade.
       */
      private LoginGroupFragment injectLoginGroupFragment(LoginGroupFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        LoginGroupFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class DashboardFragmentSubcomponentImpl implements DashboardFragmentSubcomponent {
      private DashboardFragmentSubcomponentImpl(DashboardFragment fragment) {

      }

      @Override
      public void inject(DashboardFragment target) {
        injectDashboardFragment(target);
      }

      /**
       * Sets the injector, then the cached AppViewModelFactory. The dashboard view model is
       * reached only through that factory.
       */
      private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        DashboardFragment_MembersInjector.injectViewModelFactory(instance, appViewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class DashboardTabFragmentSubcomponentImpl implements DashboardTabFragmentSubcomponent {
      private DashboardTabFragmentSubcomponentImpl(DashboardTabFragment fragment) {

      }

      @Override
      public void inject(DashboardTabFragment target) {
        injectDashboardTabFragment(target);
      }

      /**
       * Like the dashboard fragment, it receives the one cached AppViewModelFactory, and it also
       * receives the cached config repository.
       */
      private DashboardTabFragment injectDashboardTabFragment(DashboardTabFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        DashboardTabFragment_MembersInjector.injectViewModelFactory(instance, appViewModelFactoryProvider.get());
        DashboardTabFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class UserLoggedInFragmentSubcomponentImpl implements UserLoggedInFragmentSubcomponent {
      private UserLoggedInFragmentSubcomponentImpl(UserLoggedInFragment fragment) {

      }

      @Override
      public void inject(UserLoggedInFragment target) {
        injectUserLoggedInFragment(target);
      }

      /**
       * Sets the injector, a new UserFacade and the cached config repository.
       */
      private UserLoggedInFragment injectUserLoggedInFragment(UserLoggedInFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        UserLoggedInFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        UserLoggedInFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
      private SearchFragmentSubcomponentImpl(SearchFragment fragment) {

      }

      @Override
      public void inject(SearchFragment target) {
        injectSearchFragment(target);
      }

      /**
       * Only the injector member is set. Search fragment gets nothing else from this component.
       */
      private SearchFragment injectSearchFragment(SearchFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class RegistrationFragmentSubcomponentImpl implements RegistrationFragmentSubcomponent {
      private RegistrationFragmentSubcomponentImpl(RegistrationFragment fragment) {

      }

      @Override
      public void inject(RegistrationFragment target) {
        injectRegistrationFragment(target);
      }

      /**
       * The facade is new, but its user details persistence is the same cached object injected on
       * the next line.
       */
      private RegistrationFragment injectRegistrationFragment(RegistrationFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        RegistrationFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        RegistrationFragment_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
        RegistrationFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class ViewUpdateProfileFragmentSubcomponentImpl implements ViewUpdateProfileFragmentSubcomponent {
      private ViewUpdateProfileFragmentSubcomponentImpl(ViewUpdateProfileFragment fragment) {

      }

      @Override
      public void inject(ViewUpdateProfileFragment target) {
        injectViewUpdateProfileFragment(target);
      }

      /**
       * Same three members as registration: a new facade, the cached user details persistence and
       * the cached config repository.
       */
      private ViewUpdateProfileFragment injectViewUpdateProfileFragment(
          ViewUpdateProfileFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        ViewUpdateProfileFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        ViewUpdateProfileFragment_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
        ViewUpdateProfileFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class SubscriptionsFragmentSubcomponentImpl implements SubscriptionsFragmentSubcomponent {
      private SubscriptionsFragmentSubcomponentImpl(SubscriptionsFragment fragment) {

      }

      @Override
      public void inject(SubscriptionsFragment target) {
        injectSubscriptionsFragment(target);
      }

      /**
       * Same three members as registration and profile, in the same order.
       */
      private SubscriptionsFragment injectSubscriptionsFragment(SubscriptionsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        SubscriptionsFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        SubscriptionsFragment_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
        SubscriptionsFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class ForgotPasswordFragmentSubcomponentImpl implements ForgotPasswordFragmentSubcomponent {
      private ForgotPasswordFragmentSubcomponentImpl(ForgotPasswordFragment fragment) {

      }

      @Override
      public void inject(ForgotPasswordFragment target) {
        injectForgotPasswordFragment(target);
      }

      /**
       * The member named auth facade receives a new UserFacade built by getUserFacade.
       */
      private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        ForgotPasswordFragment_MembersInjector.injectAuthFacade(instance, getUserFacade());
        ForgotPasswordFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class GDPRConsentsManagementFragmentSubcomponentImpl implements GDPRConsentsManagementFragmentSubcomponent {
      private GDPRConsentsManagementFragmentSubcomponentImpl(
          GDPRConsentsManagementFragment fragment) {

      }

      @Override
      public void inject(GDPRConsentsManagementFragment target) {
        injectGDPRConsentsManagementFragment(target);
      }

      /**
       * Sets the injector, a new UserFacade as its auth facade, the cached config repository and
       * the cached SharedPreferences.
       */
      private GDPRConsentsManagementFragment injectGDPRConsentsManagementFragment(
          GDPRConsentsManagementFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        GDPRConsentsManagementFragment_MembersInjector.injectAuthFacade(instance, getUserFacade());
        GDPRConsentsManagementFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        GDPRConsentsManagementFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class CountriesRegionsFragmentSubcomponentImpl implements CountriesRegionsFragmentSubcomponent {
      private CountriesRegionsFragmentSubcomponentImpl(CountriesRegionsFragment fragment) {

      }

      @Override
      public void inject(CountriesRegionsFragment target) {
        injectCountriesRegionsFragment(target);
      }

      /**
       * Only the injector member is set, as with the search fragment.
       */
      private CountriesRegionsFragment injectCountriesRegionsFragment(
          CountriesRegionsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class TicketsFragmentSubcomponentImpl implements TicketsFragmentSubcomponent {
      private TicketsFragmentSubcomponentImpl(TicketsFragment fragment) {

      }

      @Override
      public void inject(TicketsFragment target) {
        injectTicketsFragment(target);
      }

      /**
       * The widest fragment injection here: the injector, a new UserFacade, then four cached
       * objects.
       */
      private TicketsFragment injectTicketsFragment(TicketsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        TicketsFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        TicketsFragment_MembersInjector.injectShowService(instance, showsServiceProvider.get());
        TicketsFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        TicketsFragment_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
        TicketsFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class UserFragmentSubcomponentImpl implements UserFragmentSubcomponent {
      private UserFragmentSubcomponentImpl(UserFragment fragment) {

      }

      @Override
      public void inject(UserFragment target) {
        injectUserFragment(target);
      }

      /**
       * Sets the injector and a new UserFacade.
       */
      private UserFragment injectUserFragment(UserFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        UserFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        return instance;
      }
    }

    /**
     * Has no fields. Its injections draw on the home subcomponent and the outer component.
     */
    private final class SignInFragmentSubcomponentImpl implements SignInFragmentSubcomponent {
      private SignInFragmentSubcomponentImpl(SignInFragment fragment) {

      }

      @Override
      public void inject(SignInFragment target) {
        injectSignInFragment(target);
      }

      /**
       * Sets the injector, a new UserFacade, the cached config repository and the cached
       * SharedPreferences.
       */
      private SignInFragment injectSignInFragment(SignInFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        SignInFragment_MembersInjector.injectUserFacade(instance, getUserFacade());
        SignInFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        SignInFragment_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
        return instance;
      }
    }
  }

  // Show event details subcomponent with one child binding, for WebFragment. It declares its own
  // WebFragment factory and subcomponent classes, separate from the web activity's.
  private final class ShowEventDetailsActivitySubcomponentImpl implements ShowEventDetailsActivitySubcomponent {
    /**
     * Set once in initialize. It points to this subcomponent's own WebFragment factory, not to the
     * web activity's.
     */
    private Provider<WebFragmentSubcomponent.Factory> webFragmentSubcomponentFactoryProvider;

    /**
     * Runs initialize so the WebFragment provider exists before any map is built.
     */
    private ShowEventDetailsActivitySubcomponentImpl(ShowEventDetailsActivity activity) {

      initialize(activity);
    }

    /**
     * The same seven keys as the web activity's map, but the WebFragment value leads to this
     * subcomponent's factory.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(7).put(ShowDetailsActivity.class, (Provider) showDetailsActivitySubcomponentFactoryProvider).put(SplashScreenActivity.class, (Provider) splashScreenActivitySubcomponentFactoryProvider).put(RalbenorWebActivity.class, (Provider) ralbenorWebActivitySubcomponentFactoryProvider).put(HomeActivity.class, (Provider) homeActivitySubcomponentFactoryProvider).put(ShowEventDetailsActivity.class, (Provider) showEventDetailsActivitySubcomponentFactoryProvider).put(GeofenceTransitionsJobIntentService.class, (Provider) geofenceTransitionsJobIntentServiceSubcomponentFactoryProvider).put(WebFragment.class, (Provider) webFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * A WebFragment hosted here resolves its injector through this method and so sees this
     * seven-entry map.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /**
     * Assigns the single fragment factory provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ShowEventDetailsActivity activity) {
      // Each get returns a new factory of this subcomponent's own WebFragment factory class.
      this.webFragmentSubcomponentFactoryProvider = new Provider<WebFragmentSubcomponent.Factory>() {
        @Override
        public WebFragmentSubcomponent.Factory get() {
          return new WebFragmentSubcomponentFactory();
        }
      };
    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(ShowEventDetailsActivity target) {
      injectShowEventDetailsActivity(target);
    }

    private ShowEventDetailsActivity injectShowEventDetailsActivity(
        ShowEventDetailsActivity instance) {
      // ShowEventDetailsActivity receives only the Android injector; none of the RalbenorActivity
      // members are set here.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * Rejects a null fragment, then returns a new WebFragment subcomponent tied to this show event
     * details subcomponent.
     */
    private final class WebFragmentSubcomponentFactory implements WebFragmentSubcomponent.Factory {
      @Override
      public WebFragmentSubcomponent create(WebFragment fragment) {
        Preconditions.checkNotNull(fragment);
        return new WebFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * This is the second WebFragment subcomponent; its injections mirror the one under
     * RalbenorWebActivity and must be kept in step with it.
     */
    private final class WebFragmentSubcomponentImpl implements WebFragmentSubcomponent {
      private WebFragmentSubcomponentImpl(WebFragment fragment) {

      }

      @Override
      public void inject(WebFragment target) {
        injectWebFragment(target);
      }

      /**
       * getDispatchingAndroidInjectorOfObject resolves to the enclosing show event details method,
       * so children of this WebFragment are looked up in that activity's map.
       */
      private WebFragment injectWebFragment(WebFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        WebFragment_MembersInjector.injectUserPersistence(instance, provideUserDetailsPersistenceProvider.get());
        WebFragment_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
        WebFragment_MembersInjector.injectLanguage(instance, provideLanguageProvider.get());
        return instance;
      }
    }
  }

  // Service subcomponent with no child bindings and no injector map. It only sets three cached
  // members on the service.
  private final class GeofenceTransitionsJobIntentServiceSubcomponentImpl implements GeofenceTransitionsJobIntentServiceSubcomponent {
    /**
     * The service argument is checked for null by the factory before this constructor runs.
     */
    private GeofenceTransitionsJobIntentServiceSubcomponentImpl(
        GeofenceTransitionsJobIntentService service) {

    }

    /**
     * Delegates to the private method and drops its return value.
     */
    @Override
    public void inject(GeofenceTransitionsJobIntentService target) {
      injectGeofenceTransitionsJobIntentService(target);
    }

    /**
     * No Android injector member is set on the service. It receives only the OkHttp factory, the
     * config repository and the user details persistence, all cached, so they are the same objects
     * the rest of the graph holds.
     */
    private GeofenceTransitionsJobIntentService injectGeofenceTransitionsJobIntentService(
        GeofenceTransitionsJobIntentService instance) {
      GeofenceTransitionsJobIntentService_MembersInjector.injectOkHttpFactory(instance, provideOkHttpFactoryProvider.get());
      GeofenceTransitionsJobIntentService_MembersInjector.injectConfigRepository(instance, provideConfigRepository$app_hkticketingLiveHkt_releaseProvider.get());
      GeofenceTransitionsJobIntentService_MembersInjector.injectUserDetailsPersistence(instance, provideUserDetailsPersistenceProvider.get());
      return instance;
    }
  }
}
