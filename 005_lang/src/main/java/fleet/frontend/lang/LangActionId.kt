/*
 * Ties each language action to the ActionId it is registered under; langActions reads the id of
 * each entry through its id property.
 */
package fleet.frontend.lang

import noria.model.ActionId

/** The ids of the language-aware editing actions (see langActions). */
enum class LangActionId(val id: ActionId) {
  /**
   * Every id is "lang/" followed by the action's name in kebab case; changing a string changes the
   * id the action is registered and invoked under.
   */
  MoveToLineEnd(ActionId("lang/move-to-line-end")),
  BreakLine(ActionId("lang/break-line")),
  NewLine(ActionId("lang/new-line")),
  NewLineAbove(ActionId("lang/new-line-above")),
  SplitLine(ActionId("lang/split-line")),
  Tab(ActionId("lang/tab")),
  EmacsTab(ActionId("lang/emacs-tab")),
  RemoveTab(ActionId("lang/remove-tab")),
  DeleteWord(ActionId("lang/delete-word")),
  DeleteWordBackward(ActionId("lang/delete-word-backward")),
  DeleteWordForward(ActionId("lang/delete-word-forward")),
  ExpandSelection(ActionId("lang/expand-selection")),
  ShrinkSelection(ActionId("lang/shrink-selection")),
  JoinLines(ActionId("lang/join-lines")),
  MoveCursorsStructurallyUp(ActionId("lang/move-cursors-structurally-up")),
  MoveCursorsStructurallyDown(ActionId("lang/move-cursors-structurally-down")),
  MoveCursorsStructurallyForward(ActionId("lang/move-cursors-structurally-forward")),
  MoveCursorsStructurallyBackward(ActionId("lang/move-cursors-structurally-backward")),
  MoveToMatchingBrace(ActionId("lang/move-to-matching-brace")),
  MoveToNextSymbol(ActionId("lang/move-to-next-symbol")),
  MoveToPreviousSymbol(ActionId("lang/move-to-previous-symbol")),
  MoveToNextWord(ActionId("lang/move-to-next-word")),
  MoveToPrevWord(ActionId("lang/move-to-prev-word")),
  SelectToNextWord(ActionId("lang/select-to-next-word")),
  SelectToPrevWord(ActionId("lang/select-to-prev-word")),
  SelectWord(ActionId("lang/select-word")),
  /**
   * ShowAst is the one entry that langActions does not register.
   */
  ShowAst(ActionId("lang/show-ast")),
}
