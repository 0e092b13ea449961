/*
 * Provides application-wide objects for HTTP, preferences and Room storage, and @Singleton makes
 * each one built once per component. Each persistence class wraps its own private
 * SharedPreferences file, and Language wraps the Application. OkHttpFactory is assembled from
 * auth, user details, the config database and Language, and is then shared by UserService,
 * ConfigRepository and GeofenceRepository. Dagger therefore builds those inputs before the
 * factory, and the factory before its consumers.
 */
package ralbenor.com.au.ralbenor.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.room.Room

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import ralbenor.com.au.ralbenor.api.IUserService
import ralbenor.com.au.ralbenor.api.Language
import ralbenor.com.au.ralbenor.api.OkHttpFactory
import ralbenor.com.au.ralbenor.api.UserService
import ralbenor.com.au.ralbenor.app.RalbenorApp
import ralbenor.com.au.ralbenor.persistence.AuthPersistence
import ralbenor.com.au.ralbenor.persistence.ConfigDatabase
import ralbenor.com.au.ralbenor.persistence.GeofenceDatabase
import ralbenor.com.au.ralbenor.persistence.TicketPersistence
import ralbenor.com.au.ralbenor.persistence.UserDetailsPersistence
import ralbenor.com.au.ralbenor.repository.ConfigRepository
import ralbenor.com.au.ralbenor.repository.GeofenceRepository

@Module
class ApiModule {
    /**
     * Unlike the other providers, this one asks for RalbenorApp rather than Application, so the
     * component must bind both types.
     */
    @Provides
    @Singleton
    fun provideUserService(
        app: RalbenorApp,
        okHttpFactory: OkHttpFactory
    ): IUserService {
        return UserService(okHttpFactory, app)
    }

    /**
     * ConfigDatabase is passed here whole, while ConfigRepository gets only its DAO, so both share
     * one singleton database instance.
     */
    @Provides
    @Singleton
    fun provideOkHttpFactory(
        app: RalbenorApp,
        authPersistence: AuthPersistence,
        userPersistence: UserDetailsPersistence,
        configDatabase: ConfigDatabase,
        language: Language) =
        OkHttpFactory(authPersistence, userPersistence, app, configDatabase, language)

    @Provides
    @Singleton
    fun provideUserDetailsPersistence(app: Application): UserDetailsPersistence {
        return UserDetailsPersistence(
            app.getSharedPreferences(UserDetailsPersistence.USER_DETAILS_PREFS, Context.MODE_PRIVATE)
        )
    }

    /**
     * Supplies the default preferences file, which is separate from the named private files used
     * by the three persistence providers.
     */
    @Provides
    @Singleton
    fun provideSharedPreferences(app: Application): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(app.applicationContext)

    @Provides
    @Singleton
    fun provideAuthPersistence(app: Application): AuthPersistence {
        return AuthPersistence(
            app.getSharedPreferences(AuthPersistence.AUTH_PREFS, Context.MODE_PRIVATE)
        )
    }

    @Provides
    @Singleton
    fun provideTicketPersistence(app: Application): TicketPersistence {
        return TicketPersistence(
            app.getSharedPreferences(TicketPersistence.TICKET_PREFS, Context.MODE_PRIVATE)
        )
    }

    /**
     * On a schema version change with no matching migration, Room drops and recreates the tables,
     * so stored config is lost instead of the app crashing. allowMainThreadQueries stops Room from
     * throwing when DAO calls run on the main thread.
     */
    @Provides
    @Singleton
    internal fun provideConfigDatabase(application: Application): ConfigDatabase {
        return Room.databaseBuilder(application, ConfigDatabase::class.java, ConfigDatabase.DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }

    @Provides
    @Singleton
    internal fun provideConfigRepository(
        okHttpFactory: OkHttpFactory,
        authPersistence: AuthPersistence,
        database: ConfigDatabase,
        language: Language
    ): ConfigRepository {
        return ConfigRepository(
            okHttpFactory = okHttpFactory,
            authPersistence = authPersistence,
            configDao = database.getConfigDao(),
            language = language)
    }

    /**
     * Built with the same destructive-migration and main-thread settings as ConfigDatabase, so
     * stored geofences are also discarded on an unmigrated schema change.
     */
    @Provides
    @Singleton
    internal fun provideGeofenceDatabase(application: Application): GeofenceDatabase {
        return Room.databaseBuilder(application, GeofenceDatabase::class.java, GeofenceDatabase.DATABASE_NAME)
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Receives the same ConfigRepository singleton that is injected elsewhere in the graph.
     */
    @Provides
    @Singleton
    internal fun provideGeofenceRepository(
        okHttpFactory: OkHttpFactory,
        database: GeofenceDatabase,
        configRepository: ConfigRepository): GeofenceRepository {
        return GeofenceRepository(
            okHttpFactory = okHttpFactory,
            geofenceDao = database.geofenceDao,
            configRepository = configRepository)
    }

    @Provides
    @Singleton
    fun provideLanguage(app: Application): Language {
        return Language(app)
    }
}
