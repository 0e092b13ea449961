/*
 * Single Boolean flag value; equality, copy and toString are generated by the data class.
 */
package ralbenor.com.au.ralbenor.models

data class MobileAppTokenRequest(
    val client_credentials: Boolean
)
