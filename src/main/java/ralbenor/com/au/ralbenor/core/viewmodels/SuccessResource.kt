/*
 * Completed Resource state whose data must be given and has no default.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

data class SuccessResource<out T, out E>(override val data: T) : Resource<T, E>(data)
