/*
 * Sealed base for resource states, each exposing its data through data.
 */
package ralbenor.com.au.ralbenor.core.viewmodels

sealed class Resource<out T, out E>(open val data: T?)
