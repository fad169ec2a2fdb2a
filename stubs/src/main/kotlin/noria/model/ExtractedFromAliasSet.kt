// Stand-in for the host's ids of the actions that used to be reached through aliases.
package noria.model

enum class ExtractedFromAliasSet(id: String) {
  JumpToSearchView("jump-to-search-view"),
  NewSearchView("new-search-view");

  val id: ActionId = ActionId(id)
}
