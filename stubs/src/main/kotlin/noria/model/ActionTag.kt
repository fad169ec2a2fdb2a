// Stand-in for the host's action tags: labels on an action's presentation that other parts filter on.
package noria.model

data class ActionTag(val name: String) {
  override fun toString(): String = name
}

/** Actions that move carets or change the selection. */
val CARET_OR_SELECTION_CHANGE_ACTION_TAG: ActionTag = ActionTag("CaretOrSelectionChange")
