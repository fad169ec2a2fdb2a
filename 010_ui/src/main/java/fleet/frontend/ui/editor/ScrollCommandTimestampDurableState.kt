/*
 * Derives a value from the scroll command timestamp in the editor layout.
 */
package fleet.frontend.ui.editor

import fleet.common.document.EditorEntity
import fleet.frontend.editor.getLayout

internal class ScrollCommandTimestampDurableState(private val dbEditor: EditorEntity) : () -> Long {
  override fun invoke(): Long {
    val scrollCommand = getLayout(dbEditor)?.scrollCommand
    val timestamp = scrollCommand?.timestamp ?: 0L
    // Subtracts one, so timestamp 500 gives 499, and a missing layout or command gives -1.
    return timestamp - 1
  }
}
