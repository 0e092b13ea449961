/*
 * Describes a customer account with nested phone, address and opt-in records. customerId,
 * password, addresses, optIns and consents may be null, and optIns is the only property that can
 * be reassigned.
 */
package ralbenor.com.au.ralbenor.models

data class UserDetailsModel(val customerId: Int?,
                            val firstName: String,
                            val lastName: String,
                            val emailAddress: String,
                            val userName: String,
                            val password: String?,
                            val phones: List<Phone>,
                            val addresses: List<Address>?,
                            var optIns: List<Optin>?,
                            val consents: List<Optin>?) {

    data class Phone(val type: String, val number: String) {
        /**
         * Lets callers pass only a number; the type is then set to "Mobile".
         */
        constructor(number: String) : this("Mobile", number)
    }

    data class Address(val id: Long?,
                       val type: String?,
                       val isPrimary: Boolean,
                       val addressLine1: String,
                       val addressLine2: String,
                       val city: String,
                       val state: String,
                       val postcode: String,
                       val country: Country) {

        data class Country(val id: String?, val name: String)
    }

    /**
     * Pairs an option id with whether it is chosen; the same type serves both optIns and consents.
     */
    data class Optin(val id: Long, val selected: Boolean)
}
