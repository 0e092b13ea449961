/*
 * Single-instance wrapper that fetches show listings, show details and ticket search results. It
 * shares OkHttpFactory's authenticated client, so every call passes its interceptors. Each method
 * logs the requested URL to Crashlytics as a breadcrumb and returns the API's Single unchanged.
 * The request itself runs only when the caller subscribes.
 */
package ralbenor.com.au.ralbenor.api

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.OkHttpClient

import ralbenor.com.au.ralbenor.models.CategoryData
import ralbenor.com.au.ralbenor.models.SearchResultsModel
import ralbenor.com.au.ralbenor.models.ShowDetails
import ralbenor.com.au.ralbenor.util.retrofit

@Singleton
class ShowsService @Inject constructor(okHttpFactory: OkHttpFactory) {
    private val okHttpClient: OkHttpClient = okHttpFactory.okHttpAuthClient
    private val api : API =
        retrofit(
            client = okHttpClient,
            service = API::class.java,
            basedURL = "https://ticketing-api.example/")

    fun getShows(url: String) : Single<CategoryData> {
        // Logged when the method is called, even if the returned Single is never subscribed.
        FirebaseCrashlytics.getInstance().log("getShows $url")
        return api.getFeaturedShows(url)
    }

    fun getTicketDetails(url: String) : Single<SearchResultsModel> {
        FirebaseCrashlytics.getInstance().log("getTicketDetails $url")
        return api.getTicketDetails(url)
    }

    fun getShowDetails(url: String) : Single<ShowDetails> {
        FirebaseCrashlytics.getInstance().log("getShowDetails $url")
        return api.getShowDetails(url)
    }

    fun searchByUrl(url: String) : Single<SearchResultsModel> {
        FirebaseCrashlytics.getInstance().log("searchByUrl $url")
        return api.searchByUrl(url)
    }
}
