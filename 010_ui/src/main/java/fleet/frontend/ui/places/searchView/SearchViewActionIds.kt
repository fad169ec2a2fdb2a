package fleet.frontend.ui.places.searchView

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** The ids of the search view's new and jump-to actions (the view type's default location defines them). */
internal enum class ExtractedFromAliasSet(id: String) {
  NewSearchView("search/new-tool"),
  JumpToSearchView("search/jump-to-tool");

  val id: ActionId = ActionId(id)
}

fun ContributionScope.registerSearchViewActionIds() {
  reportedActions { ExtractedFromAliasSet.entries.map { it.id } }
}
