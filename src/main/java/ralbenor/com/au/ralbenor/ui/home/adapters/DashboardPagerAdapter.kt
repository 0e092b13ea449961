package ralbenor.com.au.ralbenor.ui.home.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ralbenor.com.au.ralbenor.persistence.ConfigScopeBarItemEntity
import ralbenor.com.au.ralbenor.ui.home.DashboardTabFragment

/**
 * Page order follows the order items were added; clear() empties it and refreshes the pager.
 */
class DashboardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val scopeBarItems: MutableList<Pair<ConfigScopeBarItemEntity, DashboardTabFragment.DashboardTabType>> =
        ArrayList()

    fun clear() {
        scopeBarItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Does not notify the pager, so call notifyDataSetChanged after adding items for new pages to
     * appear.
     */
    fun addScopeBarItem(scopeBarItem: ConfigScopeBarItemEntity, displayType: DashboardTabFragment.DashboardTabType) {
        scopeBarItems.add(Pair(scopeBarItem, displayType))
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the item's id (see
     * getItemId), so an existing page keeps its arguments while its item stays.
     */
    override fun getItem(position: Int): Fragment {
        return DashboardTabFragment.newInstance(
            scopeBarItems[position].first.name,
            scopeBarItems[position].first.link,
            scopeBarItems[position].first.noLocationLink,
            scopeBarItems[position].second,
            scopeBarItems[position].first.needsUserLocation,
            scopeBarItems[position].first.groupFieldName
        )
    }

    override fun getCount(): Int = scopeBarItems.size

    /**
     * A page's fragment is kept under this id, so a changed item gets a new fragment.
     */
    override fun getItemId(position: Int): Long = scopeBarItems[position].first.hashCode().toLong()

    /**
     * Cleared, the pages stay as they are until items come again. Then a kept fragment, tagged by
     * FragmentPagerAdapter with its item's id, moves to where that item is now; one whose item is
     * gone is dropped.
     */
    override fun getItemPosition(`object`: Any): Int =
        if (scopeBarItems.isEmpty()) POSITION_UNCHANGED
        else (0 until count).firstOrNull { (`object` as Fragment).tag?.endsWith(":${getItemId(it)}") == true } ?: POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? {
        return scopeBarItems[position].first.name
    }

}
