/*
 * Loads the app's remote configuration, caches it locally, then answers typed lookups from that
 * cache. getConfig fetches the document over an authenticated client and, on success, writes each
 * section through ConfigDao as key/value rows, link rows, scope bar items and mapping lists. The
 * getters read only from ConfigDao, never from the network, so they return defaults or null until
 * a getConfig call has succeeded. The companion keys are the names shared by writers and getters,
 * so a value is found only when both sides use the same key.
 */
package ralbenor.com.au.ralbenor.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import javax.inject.Inject
import ralbenor.com.au.ralbenor.api.API
import ralbenor.com.au.ralbenor.api.Language
import ralbenor.com.au.ralbenor.api.OkHttpFactory
import ralbenor.com.au.ralbenor.models.ConfigResponse
import ralbenor.com.au.ralbenor.persistence.AuthPersistence
import ralbenor.com.au.ralbenor.persistence.ConfigConsentMappingEntity
import ralbenor.com.au.ralbenor.persistence.ConfigDao
import ralbenor.com.au.ralbenor.persistence.ConfigFieldValidationEntity
import ralbenor.com.au.ralbenor.persistence.ConfigLinkEntity
import ralbenor.com.au.ralbenor.persistence.ConfigOptInMappingsEntity
import ralbenor.com.au.ralbenor.persistence.ConfigScopeBarItemEntity
import ralbenor.com.au.ralbenor.persistence.ConfigTopLevelEntity
import ralbenor.com.au.ralbenor.util.retrofit

/**
 * None of the getters keep results in memory, so each call queries ConfigDao again.
 */
class ConfigRepository @Inject constructor(
    private val okHttpFactory: OkHttpFactory,
    private val authPersistence: AuthPersistence,
    private val configDao: ConfigDao,
    private val language: Language
) {

    /**
     * Built on first access, so the authenticated client is requested from the factory only once
     * getConfig runs; the base URL is fixed, while the actual config path comes per call from
     * AuthPersistence.
     */
    private val configService: API.Config by lazy {
        retrofit(
            okHttpFactory.okHttpAuthClient,
            API.Config::class.java,
            "https://config-api.example/config/"
        )
    }


    /**
     * Nothing is fetched or stored until the returned Single is subscribed. The writes in
     * doOnSuccess finish before downstream subscribers get the result, so code reacting to success
     * can already read the new values. If a DAO call throws there, RxJava delivers it as an error
     * and skips the later steps, leaving the cache partly updated. The language override is
     * applied first, and is set to null when the response has no languages section.
     */
    fun getConfig(): Single<ConfigResponse> {
        return configService.getConfig(authPersistence.getConfigUrl())
            .doOnSuccess { result ->
                language.apiValue = result.languages?.override
                upsertTopLevelItems(result)
                // Must run before upsertScopeBarItems below, so entries absent from the new
                // response are dropped before the new ones are written.
                clearAllScopeBarItems(result)
                upsertLinks(result)
                upsertFieldValidations(result)
                upsertOptInMappings(result)
                upsertConsentMappings(result)
                upsertScopeBarItems(result)
            }
    }

    /**
     * Copies each scope bar item, taking both link lists from it.links into one entity, and writes
     * the whole list in response order.
     */
    private fun upsertScopeBarItems(result: ConfigResponse) {
        configDao.upsertScopeBarItems(
            result.data.scopeBarItems.map {
                ConfigScopeBarItemEntity(
                    it.name,
                    it.type,
                    it.links.items,
                    it.groupFieldName,
                    it.needsLocation,
                    it.links.noLocationItems
                )
            }
        )
    }

    /**
     * A response with zero scope bar items skips the clear, so the previously cached bars stay in
     * place instead of the bar being emptied.
     */
    private fun clearAllScopeBarItems(result: ConfigResponse) {
        if (result.data.scopeBarItems.isNotEmpty()) {
            configDao.clearAllScopeBars()
        }
    }

    /**
     * Builds one (key, value) row per known link and writes them in a single batch: 26 from
     * result.links and 2 from result.data.
     */
    private fun upsertLinks(result: ConfigResponse) {
        val links = arrayListOf<ConfigLinkEntity>()

        links.add(ConfigLinkEntity(ORDER_HISTORY_URL, result.links.orderHistory))
        links.add(ConfigLinkEntity(TICKETS_URL, result.links.tickets))
        links.add(ConfigLinkEntity(DYNAMIC_SEARCH_URL, result.links.dynamicSearch))
        links.add(ConfigLinkEntity(LOGIN_URL, result.links.login))
        links.add(ConfigLinkEntity(REGISTER_CUSTOMER_URL, result.links.registerCustomer))
        links.add(ConfigLinkEntity(UPDATE_CUSTOMER_URL, result.links.updateCustomer))
        links.add(ConfigLinkEntity(GET_CUSTOMER_URL, result.links.viewCustomer))
        links.add(ConfigLinkEntity(FORGOT_PASSWORD_URL, result.links.forgotPassword))
        links.add(ConfigLinkEntity(FALLBACK_IMAGE_URL, result.links.fallBackImageUrl))
        links.add(ConfigLinkEntity(TERMS_AND_CONDITIONS_URL, result.links.termsAndConditions))
        links.add(ConfigLinkEntity(PRIVACY_POLICY_URL, result.links.privacyPolicy))
        links.add(ConfigLinkEntity(HELP_URL, result.links.help))
        links.add(ConfigLinkEntity(COLLECTION_STATEMENT_URL, result.links.collectionStatement))
        links.add(ConfigLinkEntity(ACCESSIBILITY_SEATING_URL, result.links.accessibilitySeating))
        links.add(ConfigLinkEntity(DEVICE_MESSAGE_TOKEN_UPLOAD_URL, result.links.deviceTokens))
        links.add(ConfigLinkEntity(GEOFENCE_VENUES, result.links.geofenceVenues))
        links.add(ConfigLinkEntity(GEOFENCE_VENUE_MESSAGES, result.links.geofenceVenueMessages))
        links.add(ConfigLinkEntity(COUNTRIES_AND_REGIONS_URL, result.links.countriesAndRegions))
        links.add(ConfigLinkEntity(MOBILE_TICKET_HOST_NAME, result.links.mobileTicketHostName))
        links.add(ConfigLinkEntity(PASS_TICKET_HOST_NAME, result.links.passTicketHostName))
        links.add(ConfigLinkEntity(EZY_TICKET_HOST_NAME, result.links.ezyTicketHostName))
        links.add(ConfigLinkEntity(TICKETS_BASE_URL, result.links.ticketsBaseUrl))
        links.add(ConfigLinkEntity(TICKETS_SHARE_FAQ, result.links.ticketsShareFaq))
        links.add(ConfigLinkEntity(TICKET_DELIVERY_INFO, result.links.ticketDeliveryInfo))
        links.add(ConfigLinkEntity(TICKET_NFC_FAQ, result.links.ticketNfcFaq))
        links.add(ConfigLinkEntity(EVIDON_CAAS_URL, result.links.evidonCaasUrl))

        // The image host path is a template whose {imageName} placeholder is filled in later by
        // getImageUrlOrThrow and getImageUrlOrFallback.
        links.add(ConfigLinkEntity(APP_IMAGE_URL, result.data.imagesHostNamePath))
        links.add(ConfigLinkEntity(APP_VIDEO_URL, result.data.videosHostNamePath))

        configDao.upsertLinks(links)
    }

    /**
     * Stores scalar settings as rows keyed by name. Booleans are written with toString, so true
     * becomes "true" and is read back with toBoolean; other values are written as received and
     * parsed on read.
     */
    private fun upsertTopLevelItems(result: ConfigResponse) {
        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                GDPR_CONSENT_REQUIRED,
                result.gdprConsentRequired.toString()
            )
        )
        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                ONBOARDING_DELAY_MAX,
                result.onboardingDelayMax
            )
        )
        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                GEOVENUES_REFRESH_INTERVAL,
                result.data.geovenuesRefreshInterval
            )
        )
        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                IS_IMPERIAL_SYSTEM,
                result.isImperialSystem.toString()
            )
        )
        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                ENABLE_TICKET_SHARING,
                result.enableTicketSharing.toString()
            )
        )

        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                RESTRICTED_TICKET_SHARING_PRODUCTS,
                result.restrictedTicketSharingProducts
            )
        )

        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                ENABLE_TICKET_SHARING_PRODUCTS,
                result.enableTicketSharingProducts
            )
        )


        configDao.upsertTopLevelItem(
            ConfigTopLevelEntity(
                TICKET_LABEL_OVERRIDE_STRING,
                result.ticketLabelOverrideString
            )
        )
    }

    private fun upsertFieldValidations(result: ConfigResponse) {
        configDao.upsertFieldValidations(
            result.fieldValidation.map {
                ConfigFieldValidationEntity(it.attribute, it.regex)
            }
        )
    }

    private fun upsertOptInMappings(result: ConfigResponse) {
        configDao.upsertOptInMappings(
            result.optInMappings.map {
                ConfigOptInMappingsEntity(it.id, it.references)
            }
        )
    }

    private fun upsertConsentMappings(result: ConfigResponse) {
        configDao.upsertConsentMappings(
            result.consentMappings.map {
                ConfigConsentMappingEntity(it.id, it.references)
            }
        )
    }

    fun getAllScopeBars(): LiveData<List<ConfigScopeBarItemEntity>> {
        return configDao.getAllScopeBars()
    }

    /**
     * The ".*" default matches any input, so a field with no stored pattern passes validation.
     */
    fun getFieldValidation(attribute: String): String {
        return configDao.getFieldValidation(attribute) ?: ".*"
    }

    fun getAllOptInMappings(): List<ConfigOptInMappingsEntity> {
        return configDao.getAllOptInMappings()
    }

    /**
     * Parses on every call: "5" gives 5, while a missing row or text such as "5s" gives null.
     */
    fun getOnboardDelayMax(): Int? {
        return configDao.getTopLevelItem(ONBOARDING_DELAY_MAX)?.toIntOrNull()
    }

    /**
     * toBoolean is true only for "true" ignoring case, so a missing row, "yes" or "1" all give
     * false.
     */
    fun getIsImperialSystem(): Boolean {
        return configDao.getTopLevelItem(IS_IMPERIAL_SYSTEM)?.toBoolean() ?: false
    }

    fun getEnableTicketSharing(): Boolean {
        return configDao.getTopLevelItem(ENABLE_TICKET_SHARING)?.toBoolean() ?: false
    }

    /**
     * For this and the next two text settings, a missing row reads as an empty string.
     */
    fun getRestrictedTicketSharingProducts(): String {
        return configDao.getTopLevelItem(RESTRICTED_TICKET_SHARING_PRODUCTS) ?: ""
    }

    fun getEnableTicketSharingProducts(): String {
        return configDao.getTopLevelItem(ENABLE_TICKET_SHARING_PRODUCTS) ?: ""
    }

    fun getTicketLabelOverrideString(): String {
        return configDao.getTopLevelItem(TICKET_LABEL_OVERRIDE_STRING) ?: ""
    }

    /**
     * "2.5" gives 2.5f; a missing row or unparseable text gives null.
     */
    fun getGeovenuesRefreshInterval(): Float? {
        return configDao.getTopLevelItem(GEOVENUES_REFRESH_INTERVAL)?.toFloatOrNull()
    }

    /**
     * Unlike the other boolean getters, this keeps null for a missing row, so callers can tell a
     * missing setting from false.
     */
    val gdprConsentRequired: Boolean? get() {
        return configDao.getTopLevelItem(GDPR_CONSENT_REQUIRED)?.toBoolean()
    }

    fun getAllConsentMappings(): List<ConfigConsentMappingEntity> {
        return configDao.getAllConsentMappings()
    }

    /**
     * An unknown or not yet stored key gives an empty string rather than null, so callers must
     * check for empty.
     */
    fun getUrl(name: String): String {
        return configDao.getLink(name) ?: ""
    }



    /**
     * Fills each {imageName} in the stored template, matching the placeholder ignoring case; for
     * example, template "/img/{ImageName}.png" with "hero" gives "/img/hero.png". Throws
     * IllegalStateException when no image template is stored.
     */
    fun getImageUrlOrThrow(name: String): String {
        return configDao.getLink(APP_IMAGE_URL)?.replace(
            "{imageName}",
            name,
            true
        ) ?: throw IllegalStateException("Missing Image Link - $name")
    }

    fun getImageUrlOrFallback(name: String?): String {
        // Uses the fallback image link when there is no name or no image link
        return (if (name.isNullOrBlank()) null
        else configDao.getLink(APP_IMAGE_URL)
            ?.replace(
                "{imageName}",
                name,
                true
            ))
            .let {
                // Also falls back when the filled template is blank; the result is an empty string
                // if no fallback link is stored either.
                if (it.isNullOrBlank()) {
                    getUrl(FALLBACK_IMAGE_URL)
                } else {
                    it
                }
            }
    }


    /**
     * Each value is the name a row is written and read under, so renaming one leaves rows cached
     * under the old name unread and returns defaults until the next getConfig.
     */
    companion object {
        const val ORDER_HISTORY_URL = "orderHistory"
        const val TICKETS_URL = "tickets"
        const val DYNAMIC_SEARCH_URL = "dynamicSearch"
        const val LOGIN_URL = "login"
        const val REGISTER_CUSTOMER_URL = "registerCustomer"
        const val MOBILE_TICKET_HOST_NAME = "mobileTicketHostName"
        const val PASS_TICKET_HOST_NAME = "passTicketHostName"
        const val EZY_TICKET_HOST_NAME = "ezyTicketHostName"
        const val UPDATE_CUSTOMER_URL = "updateCustomer"
        const val GET_CUSTOMER_URL = "viewCustomer"
        const val FORGOT_PASSWORD_URL = "forgotPassword"
        const val TERMS_AND_CONDITIONS_URL = "termsAndConditions"
        const val PRIVACY_POLICY_URL = "privacyPolicy"
        const val HELP_URL = "help"
        const val TICKETS_SHARE_FAQ = "ticketsShareFaq"
        const val TICKETS_BASE_URL = "ticketsBaseUrl"
        const val TICKET_DELIVERY_INFO = "ticketDeliveryInfo"
        const val TICKET_NFC_FAQ = "ticketNfcFaq"
        const val EVIDON_CAAS_URL = "evidonCaaSUrl"
        const val APP_VIDEO_URL = "videosHostNamePath"
        const val APP_IMAGE_URL = "imagesHostNamePath"
        const val SEARCH_URL = "search"
        const val COLLECTION_STATEMENT_URL = "collectionStatement"
        const val ACCESSIBILITY_SEATING_URL = "accessibilitySeating"
        const val DEVICE_MESSAGE_TOKEN_UPLOAD_URL = "deviceTokens"
        const val GEOFENCE_VENUES = "geofenceVenues"
        const val GEOFENCE_VENUE_MESSAGES = "geofenceVenueMessages"
        const val COUNTRIES_AND_REGIONS_URL = "countriesAndRegions"
        const val FALLBACK_IMAGE_URL = "fallBackImageUrl"

        const val TICKET_LABEL_OVERRIDE_STRING = "ticketLabelOverrideString"
        const val ONBOARDING_DELAY_MAX = "onboardingDelayMax"
        const val IS_IMPERIAL_SYSTEM = "isImperialSystem"
        const val GDPR_CONSENT_REQUIRED = "gdprConsentRequired"
        const val ENABLE_TICKET_SHARING = "enableTicketSharing"
        const val RESTRICTED_TICKET_SHARING_PRODUCTS = "restrictedTicketSharingProducts"
        const val ENABLE_TICKET_SHARING_PRODUCTS = "enableTicketSharingProducts"
        const val GEOVENUES_REFRESH_INTERVAL = "geovenuesRefreshInterval"
    }
}
