/*
 * Scrolls the editor's layout to the end of its document text inside a change. It returns null
 * without scrolling when there is no layout, and Unit otherwise.
 */
package fleet.frontend.editor

import andel.editor.EditorScrollKind
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.EditorEntity

@JvmInline
internal value class ScrollToEndBlock(private val editor: EditorEntity) : (ChangeScope) -> Unit? {
  override fun invoke(changeScope: ChangeScope): Unit? {
    val layout = editor.layout ?: return null
    // Both range ends use the char count, so 120 chars gives the range 120..120.
    val realOffset = editor.document.text.charsCount()
    changeScope.scrollTo(
      layout,
      realOffset,
      realOffset,
      EditorScrollKind.Gravitate,
      EditorScrollKind.GoldenRatio,
      false
    )
    return Unit
  }
}
