/*
 * Keeps sign-in tokens, the user details model, push notification settings, a last known location,
 * a device id and a launch flag in the injected SharedPreferences. Strings and booleans are stored
 * directly, the user model as Gson JSON, and each coordinate as text. The class holds no state of
 * its own, so every caller sees whatever the preferences hold. Most writes use apply.
 */
package ralbenor.com.au.ralbenor.persistence

import android.content.SharedPreferences
import android.location.Location

import com.google.gson.Gson

import java.util.UUID

import ralbenor.com.au.ralbenor.models.UserDetailsModel
import ralbenor.com.au.ralbenor.models.UserTokenModel

open class UserDetailsPersistence(
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        const val USER_DETAILS_PREFS = "userDetailsPrefs"
        const val SIGN_IN_TOKEN_TYPE_VALUE = "MyRalbenor"
        private const val ACCESS_TOKEN_KEY = "access_token"
        private const val REFRESH_TOKEN_KEY = "refresh_token"
        private const val SIGN_IN_TOKEN_KEY = "signin_token"
        private const val JWT_KEY = "jwt_token"
        private const val USER_DETAILS_KEY = "userDetailsKey"
        private const val DEVICE_PUSH_TOKEN_KEY = "device_push_token"
        private const val PUSH_NOTIFICATIONS_ENABLED_KEY = "push_notifications_enabled_key"
        private const val TOKEN_REFRESHED_AT_LAUNCH = "token_refreshed_at_launch"

        private const val LAST_KNOWN_LOCATION_PROVIDER_KEY = "last_known_location_provider_key"
        private const val LAST_KNOWN_LOCATION_LATITUDE_KEY = "last_known_location_latitude_key"
        private const val LAST_KNOWN_LOCATION_LONGITUDE_KEY = "last_known_location_longitude_key"
    }


    open fun getAccessToken(): String? {
        return sharedPreferences.getString(ACCESS_TOKEN_KEY, null)
    }

    open fun getRefreshToken(): String? {
        return sharedPreferences.getString(REFRESH_TOKEN_KEY, null)
    }

    open fun getSignInToken(): String? {
        return sharedPreferences.getString(SIGN_IN_TOKEN_KEY, null)
    }

    open fun getJwt(): String? {
        return sharedPreferences.getString(JWT_KEY, null)
    }

    /**
     * Returns the stored token only while savePushNotificationsEnabled has set true. Otherwise it
     * returns null, though the token itself stays stored.
     */
    open fun getDevicePushToken(): String? {
        return if (getPushNotificationsEnabled()) sharedPreferences.getString(DEVICE_PUSH_TOKEN_KEY, null) else null
    }

    open fun saveDevicePushToken(token: String?) {
        // Unlike the apply used elsewhere, commit writes synchronously. Passing null removes the
        // key.
        sharedPreferences.edit().putString(DEVICE_PUSH_TOKEN_KEY, token).commit()
    }

    open fun getPushNotificationsEnabled(): Boolean {
        // Defaults to false, so the push token stays hidden until it is enabled.
        return sharedPreferences.getBoolean(PUSH_NOTIFICATIONS_ENABLED_KEY, false)
    }

    open fun savePushNotificationsEnabled(value: Boolean) {
        sharedPreferences.edit().putBoolean(PUSH_NOTIFICATIONS_ENABLED_KEY, value).apply()
    }

    open fun getLastKnownLocation(): Location? {
        val latitude = sharedPreferences.getString(LAST_KNOWN_LOCATION_LATITUDE_KEY, null)
        val longitude = sharedPreferences.getString(LAST_KNOWN_LOCATION_LONGITUDE_KEY, null)

        return if (latitude != null && longitude != null) {
            val provider: String? = sharedPreferences.getString(LAST_KNOWN_LOCATION_PROVIDER_KEY, null)
            Location(provider).apply {
                this.latitude = latitude.toDouble()
                this.longitude = longitude.toDouble()
            }
        } else {
            null
        }
    }

    /**
     * Each field goes through its own editor, so the three values are applied as separate edits.
     */
    open fun saveLastKnownLocation(location: Location) {
        sharedPreferences.edit().putString(LAST_KNOWN_LOCATION_PROVIDER_KEY, location.provider).apply()
        sharedPreferences.edit().putString(LAST_KNOWN_LOCATION_LATITUDE_KEY, location.latitude.toString()).apply()
        sharedPreferences.edit().putString(LAST_KNOWN_LOCATION_LONGITUDE_KEY, location.longitude.toString()).apply()
    }

    /**
     * A null or blank token field leaves the stored value untouched rather than clearing it. The
     * sign-in token and jwt also skip the literal text "null". All accepted values go out in one
     * apply.
     */
    open fun saveTokens(userToken: UserTokenModel) {
        val editor = sharedPreferences.edit()
        if (!userToken.accessToken.isNullOrBlank()) {
            editor.putString(ACCESS_TOKEN_KEY, userToken.accessToken)
        }

        if (!userToken.refreshToken.isNullOrBlank()) {
            editor.putString(REFRESH_TOKEN_KEY, userToken.refreshToken)
        }

        if (!userToken.signinToken.isNullOrBlank() && userToken.signinToken != "null") {
            editor.putString(SIGN_IN_TOKEN_KEY, userToken.signinToken)
        }

        if (!userToken.jwt.isNullOrBlank() && userToken.jwt != "null") {
            editor.putString(JWT_KEY, userToken.jwt)
        }

        editor.apply()
    }

    /**
     * Only the access token counts, so a user holding just a refresh token reads as logged out.
     */
    open fun isUserLoggedIn(): Boolean = getAccessToken() != null

    open fun clearAccessToken() {
        sharedPreferences.edit().remove(ACCESS_TOKEN_KEY).apply()
    }

    open fun clearRefreshToken() {
        sharedPreferences.edit().remove(REFRESH_TOKEN_KEY).apply()
    }

    /**
     * Removes the four token keys in one edit. User details, push settings and the device id stay.
     */
    open fun clearAllTokens(){
        sharedPreferences.edit().remove(ACCESS_TOKEN_KEY)
            .remove(REFRESH_TOKEN_KEY)
            .remove(SIGN_IN_TOKEN_KEY)
            .remove(JWT_KEY)
            .apply()
    }

    open fun clearUser() {
        sharedPreferences.edit().remove(USER_DETAILS_KEY).apply()
    }

    open fun getUser(): UserDetailsModel?{
        return Gson().fromJson(sharedPreferences.getString(USER_DETAILS_KEY, null), UserDetailsModel::class.java)
    }

    open fun saveUser(userDetailsModel: UserDetailsModel?) {
        sharedPreferences.edit().putString(USER_DETAILS_KEY, Gson().toJson(userDetailsModel)).apply()
    }

    /**
     * The id is made once as a random UUID and then stored, so later calls on the same preferences
     * return the same value until that key is removed.
     */
    open fun getDeviceId () : String {
        val PREF_UNIQUE_ID = "PREF_UNIQUE_ID"

        return sharedPreferences.getString(PREF_UNIQUE_ID, null) ?: run {
            val id = UUID.randomUUID().toString()
            sharedPreferences.edit().putString(PREF_UNIQUE_ID, id).apply()
            id
        }
    }

    open fun getTokenRefreshedAtLaunch(): Boolean {
        // Defaults to false when never set.
        return sharedPreferences.getBoolean(TOKEN_REFRESHED_AT_LAUNCH, false)
    }

    open fun setTokenRefreshedAtLaunch(refreshed: Boolean) {
        sharedPreferences.edit().putBoolean(TOKEN_REFRESHED_AT_LAUNCH, refreshed).apply()
    }
}
