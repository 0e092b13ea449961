/*
 * Keeps the access token and config URL in SharedPreferences, moving away from a JSON AuthModel
 * blob stored under one key. Reads prefer the separate keys, and save writes them and deletes the
 * blob, so the blob is read only until the first save.
 */
package ralbenor.com.au.ralbenor.persistence

import android.content.SharedPreferences

import com.google.gson.Gson

import ralbenor.com.au.ralbenor.models.AuthModel

open class AuthPersistence (private val sharedPreferences: SharedPreferences) {

    companion object {
        const val AUTH_PREFS = "authPrefs"
        private const val CONFIG_URL_KEY = "config_url"
        private const val ACCESS_TOKEN_KEY = "access_token"
        private const val AUTH_KEY = "authKey"
        private const val LEGACY_CONFIG_URL = "https://config.example/config/config"
    }

    open fun getConfigUrl(): String {
        // Because the default passed to getString is non-null, this returns the legacy URL
        // whenever no config URL was saved.
        return sharedPreferences.getString(CONFIG_URL_KEY, LEGACY_CONFIG_URL)!!
    }
    // Falls back to the token stored in the legacy serialized AuthModel
    open fun getAccessToken(): String? {
        val authKey = sharedPreferences.getString(AUTH_KEY, null)
        val legacyToken = if (authKey == null) null else Gson().fromJson(authKey, AuthModel::class.java)?.accessToken
        // Example: with only a blob holding token "a", this returns "a"; once ACCESS_TOKEN_KEY is
        // set, its value wins.
        return sharedPreferences.getString(ACCESS_TOKEN_KEY, legacyToken)
    }
    open fun save(authModel: AuthModel) {
        // apply writes to disk in the background, but later reads in this process see the new
        // values at once.
        sharedPreferences.edit()
            .putString(ACCESS_TOKEN_KEY, authModel.accessToken)
            .putString(CONFIG_URL_KEY, authModel.config)
            .remove(AUTH_KEY)
            .apply()
    }
}
