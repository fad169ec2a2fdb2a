package fleet.frontend.code.inlineCompletion

import andel.lines.getInlayOffset

import fleet.common.document.EditorEntity
import fleet.frontend.editor.getLayout

// Offset of the inlay in the editor markup, or null while the editor has no layout or the inlay is absent.
internal class InlayOffsetQuery(private val editor: EditorEntity, private val inlay: InlineCompletionInlay) : () -> Long? {
  /**
   * Either a missing layout or a missing inlay id yields null; callers drop nulls instead of
   * acting on them.
   */
  override operator fun invoke(): Long? {
    return getLayout(editor)?.let { layout ->
      layout.editorMarkup?.inlays?.findById(inlay.id)?.let {
        getInlayOffset(it)
      }
    }
  }

}
