/*
 * Builds a new TextSearchEditor for the captured editor on each call, passing true; the Noria
 * context goes unused.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.TextSearchEditor
import noria.NoriaContext

internal class TextSearchSessionCell(
    private val editor: EditorEntity,
) : (NoriaContext) -> TextSearchEditor {

  override fun invoke(context: NoriaContext) = TextSearchEditor(editor, true)
}
