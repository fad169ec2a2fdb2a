package fleet.frontend.ui.places

import noria.model.ActionId

/** The actions on the places (search results) view. */
object PlacesActionId {
  val changeSearchScope: ActionId = ActionId("places/change-search-scope")
}
