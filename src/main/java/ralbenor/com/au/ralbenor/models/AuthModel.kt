/*
 * Gson maps the snake_case JSON keys of a token response onto camelCase fields. Every field has a
 * default, so a missing key leaves an empty string or zero.
 */
package ralbenor.com.au.ralbenor.models

import com.google.gson.annotations.SerializedName

data class AuthModel(
    @SerializedName(value = "access_token")
    val accessToken: String = "",
    @SerializedName(value = "expires_in")
    val expiresIn: Int = 0,
    @SerializedName(value = "issued_at")
    val issuedAt: String = "",
    @SerializedName(value = "scope")
    val scope: String = "",
    @SerializedName(value = "token_type")
    val tokenType: String = "",
    @SerializedName(value = "config")
    val config: String = ""
)
