package ralbenor.com.au.ralbenor.dagger

import javax.inject.Scope

/**
 * Scope of the activity subcomponents that ActivityModule contributes.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
