package fleet.frontend.places

import fleet.navigation.common.api.ViewTypeId

/** The view type of the text search view: it shows the results of a [TextSearchLocation]. */
val textSearchViewType: ViewTypeId<TextSearchLocation> = ViewTypeId("text-search")
