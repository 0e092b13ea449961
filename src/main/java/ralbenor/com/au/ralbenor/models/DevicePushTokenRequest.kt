/*
 * Carries a device ID and sign-in token type alongside optional push and sign-in tokens.
 */
package ralbenor.com.au.ralbenor.models

data class DevicePushTokenRequest(
        val devicePushToken: String?,
        val deviceID: String,
        val signInToken: String?,
        val signInTokenType: String
)
