package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.documentEnd
import noria.model.components.editor.navigateAllCarets

/**
 * The true argument is the only difference from MoveCursorToDocumentEndMutation; both navigate to
 * documentEnd.
 */
internal fun MoveCursorsToDocumentEndWithSelectionMutation(editor: MutableEditor) = editor.navigateAllCarets(documentEnd, true)
