/*
 * Dagger map key for binding methods, so each view model enters the provider map under its class
 * for AppViewModelFactory.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.reflect.KClass

@MapKey
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(
        val value: KClass<out ViewModel>
)
