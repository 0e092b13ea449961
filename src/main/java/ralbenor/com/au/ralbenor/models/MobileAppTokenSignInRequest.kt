package ralbenor.com.au.ralbenor.models

/**
 * JSON body of the mobile-app sign-in; the property names are the keys sent.
 */
data class MobileAppTokenSignInRequest(
    val username: String,
    val password: String
)
