/*
 * Holds a configuration record as immutable nested data classes with no logic of their own. The
 * top-level class groups field-validation rules, opt-in and consent mappings, optional language
 * settings, a data section of scope-bar items, and a set of link strings. Callers only read values
 * through properties, and equality, copy and toString come from Kotlin's data-class support.
 */
package ralbenor.com.au.ralbenor.models

/**
 * Only languages is nullable at this level, so every other property must be supplied at
 * construction. Values such as onboardingDelayMax and validCharSetPattern are plain Strings, so
 * any number conversion or regex compilation is left to the caller.
 */
data class ConfigResponse(
    val _id: String,
    val customerListId: String,
    val organisationId: String,
    val onboardingDelayMax: String,
    val config: String,
    val defaultAFile: String,
    val validCharSetPattern: String,
    val fieldValidation: List<FieldValidation>,
    val optInMappings: List<OptInMapping>,
    val consentMappings: List<ConsentMappings>,
    val languages: Languages?,
    val data: Data,
    val links: Links,
    val isImperialSystem: Boolean,
    val enableTicketSharing: Boolean,
    val restrictedTicketSharingProducts: String,
    val enableTicketSharingProducts: String,
    val gdprConsentRequired: Boolean,
    val ticketLabelOverrideString: String
) {
    /**
     * Pairs an attribute with a regex kept as a String, and nothing here checks that the pattern
     * compiles.
     */
    data class FieldValidation(
        val attribute: String,
        val regex: String
    )

    /**
     * Has exactly the same shape as ConsentMappings, but as a separate type a value of one cannot
     * be passed where the other is expected.
     */
    data class OptInMapping(
        val id: Long,
        val references: String,
        val subscriptionIds: List<String>
    )

    data class ConsentMappings(
        val id: Long,
        val references: String,
        val subscriptionIds: List<String>
    )

    /**
     * geovenuesRefreshInterval is a String, so callers must parse it before using it as a number.
     */
    data class Data(
        val scopeBarItems: List<ScopeBarItem>,
        val geovenuesRefreshInterval: String,
        val imagesHostNamePath: String,
        val videosHostNamePath: String
    ) {
        /**
         * groupFieldName may be null, while needsLocation is always present as a plain Boolean.
         */
        data class ScopeBarItem(
            val name: String,
            val type: String,
            val links: Link,
            val groupFieldName: String?,
            val needsLocation: Boolean
        ) {
            /**
             * Only items is required, and self and noLocationItems may be null.
             */
            data class Link(
                val self: String?,
                val items: String,
                val noLocationItems: String?
            )
        }
    }

    /**
     * Both fields are nullable, so a missing value can be told apart from false or an empty
     * string.
     */
    data class Languages(
        val enabled: Boolean?,
        val override: String?
    )

    /**
     * Every link is a non-null String, so each one must be provided when this class is
     * constructed.
     */
    data class Links(
        val self: String,
        val search: String,
        val dynamicSearch: String,
        val registerCustomer: String,
        val updateCustomer: String,
        val viewCustomer: String,
        val login: String,
        val tickets: String,
        val forgotPassword: String,
        val accessibilitySeating: String,
        val termsAndConditions: String,
        val collectionStatement: String,
        val help: String,
        val orderHistory: String,
        val privacyPolicy: String,
        val fallBackImageUrl: String,
        val deviceTokens: String,
        val geofenceVenues: String,
        val geofenceVenueMessages: String,
        val countriesAndRegions: String,
        val mobileTicketHostName: String,
        val passTicketHostName: String,
        val ezyTicketHostName: String,
        val ticketsBaseUrl: String,
        val ticketsShareFaq: String,
        val ticketDeliveryInfo: String,
        val ticketNfcFaq: String,
        val evidonCaasUrl: String
    )
}
