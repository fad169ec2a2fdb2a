/*
 * Each entry wraps one search-panel action's string in the ActionId held in id; the string itself
 * is only a constructor parameter and is not kept as a property.
 */
package fleet.frontend.ui.editor

import noria.model.ActionId

/** The actions of the editor's search and replace panel. */
internal enum class EditorSearchPanelActionIds(id: String) {
  SelectNext("editor-search-panel/select-next"),
  SelectPrev("editor-search-panel/select-previous"),
  /**
   * Its id differs from SelectPrev's, so the two are separate actions.
   */
  SelectPrev2("editor-search-panel/select-previous-from-input"),
  AddNextToSelection("editor-search-panel/add-next-to-selection"),
  AddPrevToSelection("editor-search-panel/add-previous-to-selection"),
  AddAllToSelection("editor-search-panel/add-all-to-selection"),
  Clear("editor-search-panel/clear"),
  ExpandReplaceSection("editor-search-panel/expand-replace-section"),
  HideReplaceSection("editor-search-panel/hide-replace-section"),
  HistoryNext("editor-search-panel/history-next"),
  InsertNewLine("editor-search-panel/insert-new-line"),
  ReplaceOne("editor-search-panel/replace-one"),
  ReplaceAll("editor-search-panel/replace-all");

  /**
   * Built once per entry, when the enum initializes.
   */
  val id = ActionId(id)
}
