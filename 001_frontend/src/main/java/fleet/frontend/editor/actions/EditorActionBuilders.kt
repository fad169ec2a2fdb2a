/*
 * Exposes the builder of each editor action as a value of the one function type ActionBuilder.()
 * -> Presenter, so a caller can pick an action by property name. Most right-hand sides are objects
 * whose type fits that function type. Six are references to ActionBuilder extension functions, and
 * the last is a lambda that calls allowSupervisor before writeEditorCallback. No builder runs when
 * these properties are initialised; each value only holds it until an action is built.
 */
package fleet.frontend.editor.actions

import fleet.frontend.actions.allowSupervisor
import fleet.frontend.actions.writeEditorCallback
import noria.model.ActionBuilder
import noria.model.Presenter

// The builders of editorActions under the names it gives them; each is the action's builder object
// of this package.

internal val toggleCaseBuilder: ActionBuilder.() -> Presenter = ToggleCaseAction
internal val moveLineUpBuilder: ActionBuilder.() -> Presenter = MoveLineUpAction
/**
 * A reference to the ActionBuilder extension MoveLineDownAction rather than an object. It fits the
 * property type because the extension's receiver becomes the lambda's receiver.
 */
internal val moveLineDownBuilder: ActionBuilder.() -> Presenter = ActionBuilder::MoveLineDownAction
internal val deleteForwardBuilder: ActionBuilder.() -> Presenter = DeleteForwardAction
/**
 * From here on, property and action names often differ, as with EditorActions5 to EditorActions9
 * and the MoveCursors objects. Callers use the left-hand name, and the right-hand one is bound as
 * it stands.
 */
internal val deleteBackwardBuilder: ActionBuilder.() -> Presenter = EditorActions5
internal val moveCaretLeftBuilder: ActionBuilder.() -> Presenter = EditorActions6
internal val moveCaretRightBuilder: ActionBuilder.() -> Presenter = EditorActions7
internal val moveCaretUpBuilder: ActionBuilder.() -> Presenter = EditorActions8
internal val addCaretAboveBuilder: ActionBuilder.() -> Presenter = EditorActions9
internal val addCaretBelowBuilder: ActionBuilder.() -> Presenter = AddCaretBelowAction
/**
 * The property names speak of carets while the bound objects speak of cursors; only the property
 * name is what editorActions refers to.
 */
internal val moveCaretDownBuilder: ActionBuilder.() -> Presenter = MoveCursorsDownAction
internal val moveCaretLeftWithSelectionBuilder: ActionBuilder.() -> Presenter = MoveCursorsLeftSelectionAction
internal val moveCaretRightWithSelectionBuilder: ActionBuilder.() -> Presenter = MoveCursorsRightSelectionAction
internal val moveCaretUpWithSelectionBuilder: ActionBuilder.() -> Presenter = MoveCursorsUpSelectionAction
internal val moveCaretDownWithSelectionBuilder: ActionBuilder.() -> Presenter = MoveCursorsDownSelectionAction
internal val deleteForwardUntilEndOfLineBuilder: ActionBuilder.() -> Presenter = DeleteToLineEndAction
internal val deleteBackwardUntilEndOfLineBuilder: ActionBuilder.() -> Presenter = DeleteToLineStartAction
internal val deleteLineBuilder: ActionBuilder.() -> Presenter = DeleteLineAction
internal val duplicateLineBuilder: ActionBuilder.() -> Presenter = DuplicateLineAction
internal val moveCaretToStartOfLineBuilder: ActionBuilder.() -> Presenter = MoveCursorsToLineStartAction
/**
 * EditorActionsKtEditorActions21 to 26 carry no descriptive name; the property on the left is the
 * only label this file gives each of them.
 */
internal val moveCaretToStartOfLineWithSelectionBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions21
internal val moveCaretToEndOfLineWithSelectionBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions22
internal val moveCaretOnePageUpBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions23
internal val moveCaretOnePageDownBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions24
internal val moveCaretOnePageUpWithSelectionBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions25
internal val moveCaretOnePageDownWithSelectionBuilder: ActionBuilder.() -> Presenter = EditorActionsKtEditorActions26
/**
 * The four document start and end builders below are extension function references, like
 * moveLineDownBuilder.
 */
internal val moveCaretToStartOfDocumentBuilder: ActionBuilder.() -> Presenter = ActionBuilder::MoveCursorToDocumentStartAction
internal val moveCaretToEndOfDocumentBuilder: ActionBuilder.() -> Presenter = ActionBuilder::MoveCursorToDocumentEndAction
internal val moveCaretToStartOfDocumentWithSelectionBuilder: ActionBuilder.() -> Presenter = ActionBuilder::MoveCursorsToDocumentStartWithSelectionAction
internal val moveCaretToEndOfDocumentWithSelectionBuilder: ActionBuilder.() -> Presenter = ActionBuilder::MoveCursorsToDocumentEndWithSelectionAction
/**
 * SelectAllAction is the sixth and last extension function reference in this list.
 */
internal val selectAllBuilder: ActionBuilder.() -> Presenter = ActionBuilder::SelectAllAction
internal val selectLineBuilder: ActionBuilder.() -> Presenter = SelectLineAction
/**
 * The property is called close while the bound object is called hide; both name the same binding.
 */
internal val closePopupBuilder: ActionBuilder.() -> Presenter = HidePopupAction
internal val clearSelectionBuilder: ActionBuilder.() -> Presenter = ClearSelectionAction
internal val removeExtraCaretsBuilder: ActionBuilder.() -> Presenter = DropCursorsAction
internal val addCaretsToEndsOfSelectedLinesBuilder: ActionBuilder.() -> Presenter = AddCaretsToLineEndsAction
internal val setCaretBuilder: ActionBuilder.() -> Presenter = SetCaretAction
internal val moveCaretWithSelectionBuilder: ActionBuilder.() -> Presenter = SetCaretWithSelectionAction
internal val selectRectangleBuilder: ActionBuilder.() -> Presenter = SelectRectangleAction
/**
 * Only the ascending sort has a ready builder. The descending one below is assembled inline around
 * SortLinesDescendingCallback.
 */
internal val sortLinesAscendingBuilder: ActionBuilder.() -> Presenter = SortLinesAction

/** Sorts the selected lines (all lines without a selection) in descending order, ignoring case. */
internal val sortLinesDescendingBuilder: ActionBuilder.() -> Presenter = {
  allowSupervisor()
  writeEditorCallback(block = SortLinesDescendingCallback)
}
