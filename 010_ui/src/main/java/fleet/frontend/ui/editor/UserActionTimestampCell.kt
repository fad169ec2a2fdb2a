/*
 * Reads the first part of the user action timestamp in the editor layout. It returns 0 when the
 * layout or timestamp is missing and never uses the context.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.getLayout
import noria.NoriaContext

internal class UserActionTimestampCell(private val dbEditor: EditorEntity) : (NoriaContext) -> Long {
  override fun invoke(context: NoriaContext): Long {
    val userActionTimestamp = getLayout(dbEditor)?.userActionTimestamp
    return userActionTimestamp?.first ?: 0L
  }
}
