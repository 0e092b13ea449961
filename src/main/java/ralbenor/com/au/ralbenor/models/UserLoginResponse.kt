/*
 * Holds a login reply's fields as strings; only signin_token and jwt may be null.
 */
package ralbenor.com.au.ralbenor.models

data class UserLoginResponse (
    val access_token: String,
    val issued_at: String,
    val token_type: String,
    val expires_in: String,
    val scope: String,
    val refresh_token: String,
    val config: String,
    val signin_token: String?,
    val jwt: String?
)
