package fleet.frontend.editor.actions

import andel.editor.MutableEditor
import noria.model.components.editor.documentStart
import noria.model.components.editor.navigateAllCarets

/**
 * Passes only documentStart, so the second argument keeps its default; the with-selection variant
 * passes true.
 */
internal fun MoveCursorToDocumentStartMutation(editor: MutableEditor) = editor.navigateAllCarets(documentStart)
