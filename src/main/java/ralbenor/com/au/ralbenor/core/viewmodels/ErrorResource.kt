/*
 * Failed Resource state that holds error details and, optionally, earlier data.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

data class ErrorResource<out T, out E>(val errorData: E, override val data: T? = null) : Resource<T, E>(data)
