package fleet.frontend.code.highlighting

import noria.model.ActionId

/** The actions over the highlightable placeholders of an editor. */
enum class HighlightingPlaceholderActionId(id: String) {
  PlaceholderNext("editor/placeholder-next"),
  PlaceholderPrev("editor/placeholder-previous"),
  ActivatePlaceholder("editor/placeholder-activate"),
  DropPlaceholder("editor/placeholder-drop");

  val id: ActionId = ActionId(id)
}
