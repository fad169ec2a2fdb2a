package fleet.frontend.editor

import noria.model.ActionId

/**
 * Maps each editor find, replace and occurrence-selection command to its action identifier string.
 */
enum class EditorSearchActionId(id: String) {
  Open("editor/find"),
  OpenWithReplace("editor/replace"),
  Close("editor/search/close"),
  SelectNextOccurrence("editor/select-next-occurrence"),
  SelectPrevOccurrence("editor/select-previous-occurrence"),
  SelectAllOccurrences("editor/select-all-occurrences"),
  AddNextOccurenceToSelection("editor/add-next-occurrence-to-selection"),
  AddPrevOccurenceToSelection("editor/add-previous-occurrence-to-selection"),
  RemovePreviousOccurenceFromSelection("editor/remove-previous-occurrence-from-selection");

  /**
   * The constructor parameter is not stored as a property, so this ActionId, built once per
   * constant, is the only public form of the id.
   */
  val id = ActionId(id)
}
