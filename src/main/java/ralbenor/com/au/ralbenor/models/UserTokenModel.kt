/*
 * Holds four tokens; the signin token and jwt may be null.
 */
package ralbenor.com.au.ralbenor.models

data class UserTokenModel (
    val accessToken: String,
    val refreshToken: String,
    val signinToken: String?,
    val jwt: String?
)
