/*
 * Country records with their list of regions; Gson SerializedName maps the capitalized JSON keys
 * Id, Name and RegionList onto these properties, and regionList may be null.
 */
package ralbenor.com.au.ralbenor.models

import com.google.gson.annotations.SerializedName

data class CountryModel(
        @SerializedName("Id")
        val id: String = "",

        @SerializedName("Name")
        val name: String = "",
        @SerializedName("RegionList")

        val regionList: List<CountryRegion>?
) {
    data class CountryRegion(
            @SerializedName("Id")
            val id: String = "",
            @SerializedName("Name")
            val name: String = ""
    )
}
