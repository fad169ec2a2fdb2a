/*
 * Reports the text length cached in the editor's layout, or null while the editor has no layout.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity

@JvmInline
internal value class EditorTextLengthProvider(private val editor: EditorEntity) : () -> Long? {
  override fun invoke(): Long? {
    val layout = editor.layout
    return layout?.linesCache?.textLength
  }
}
