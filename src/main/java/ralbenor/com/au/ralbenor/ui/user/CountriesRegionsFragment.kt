/*
 * Shows either a list of countries or one country's regions, and reports the tapped row's id and
 * name. The three public fields must be set before the view is created, because onViewCreated
 * reads them once to pick the heading and build the adapter. Inside the adapter, countryList takes
 * precedence for row text, row count and click data, and selectedCountry's regionList is used only
 * when it is null. Clicks are passed straight to the listener, and no selection is kept here.
 */
package ralbenor.com.au.ralbenor.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.fragment_countries_regions_selection.*

import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.models.CountryModel
import ralbenor.com.au.ralbenor.ui.RalbenorFragment

class CountriesRegionsFragment: RalbenorFragment() {

    /**
     * Receives the id and name of the tapped row. It is handed to the adapter in onViewCreated, so
     * assigning it later does not reach an adapter that already exists.
     */
    var listener: OnCountryRegionSelectedListener? = null
    var countryList: List<CountryModel>? = null
    var selectedCountry: CountryModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_countries_regions_selection, container,  false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If neither list source is set, the heading keeps its text from the layout.
        if (countryList != null)
            countriesRegionsSelectionHeading.text = resources.getString(R.string.user_profile_select_country)

        // This check runs after the country check, so when both fields are set this heading is the
        // one shown.
        if (selectedCountry != null)
            countriesRegionsSelectionHeading.text = resources.getString(R.string.user_profile_select_regions)

        countriesRegionsSelectionRecyclerView.layoutManager = LinearLayoutManager(activity)
        countriesRegionsSelectionRecyclerView.adapter = CountriesRegionsAdapter(countryList, selectedCountry, listener)
    }

    interface OnCountryRegionSelectedListener {
        fun onCountryRegionSelected(id: String?, name: String?)
    }

    /**
     * Holds no state of its own beyond the constructor values. Every bind and click reads the list
     * fields again at the given position.
     */
    class CountriesRegionsAdapter(private val countryList: List<CountryModel>?, private val selectedCountry: CountryModel?, private val listener: OnCountryRegionSelectedListener?): RecyclerView.Adapter<CountriesRegionsAdapter.CountryRegionViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryRegionViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_country_region, parent, false)
            return CountryRegionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: CountryRegionViewHolder, position: Int) {
            // Reads countryList when it is set and otherwise falls back to the selected country's
            // regions, using the same order as getItemCount.
            val countryRegionName = countryList?.get(position)?.name ?: selectedCountry?.regionList?.get(position)?.name
            holder.itemView.findViewById<TextView>(R.id.countryRegionTextView).text = countryRegionName
            // The lambda captures the position from the time of binding. The id and name are
            // looked up again when the click happens, using the same fallback order.
            holder.itemView.setOnClickListener {
                val countryId = countryList?.get(position)?.id ?: selectedCountry?.regionList?.get(position)?.id
                val countryName = countryList?.get(position)?.name ?: selectedCountry?.regionList?.get(position)?.name
                listener?.onCountryRegionSelected(countryId, countryName)
            }
        }

        override fun getItemCount(): Int {
            // Gives 0 when neither source is set, for example when both fields are null, so an
            // empty list is shown instead of failing.
            return countryList?.size ?: selectedCountry?.regionList?.size ?: 0
        }

        class CountryRegionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    }
}
