/*
 * In-progress Resource state that may still carry previously loaded data.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

data class LoadingResource<out T, out E>(override val data: T? = null) : Resource<T, E>(data)
