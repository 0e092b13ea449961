/*
 * Single-field value holding a sign-in token; data class equality compares only that token.
 */
package ralbenor.com.au.ralbenor.models

data class MobileAppTokenRefreshRequest(
    val sign_in_token: String
)
