package ralbenor.com.au.ralbenor.dagger

import android.app.Application

import dagger.Binds
import dagger.Module

import ralbenor.com.au.ralbenor.app.RalbenorApp

/**
 * Lets the modules ask for the seed RalbenorApp as a plain Application.
 */
@Module
abstract class AppModule {
    @Binds
    abstract fun bindApplication(app: RalbenorApp): Application
}
