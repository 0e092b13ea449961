/*
 * Groups carousel items under an optional group name and distance-display flag.
 */
package ralbenor.com.au.ralbenor.ui.home.model

data class DashboardListItem(
    val items: MutableList<DashboardListItemCarouselItem>,
    val groupName: String? = null,
    val showDistanceForGroup: Boolean? = false
)
