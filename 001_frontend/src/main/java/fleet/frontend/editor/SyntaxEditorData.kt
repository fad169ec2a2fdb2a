package fleet.frontend.editor

import andel.intervals.IntervalsQuery
import fleet.common.document.EditorEntity
import noria.NoriaContext
import noria.model.components.editor.ClosedSyntaxHighlighter

/**
 * What the syntax of an editor's document gives its rendering: the tree (one AST or a map of
 * them), the regions that can be folded and the highlighter bound to the tree. [empty] when no
 * provider knows the document.
 */
data class SyntaxEditorData(
  val ast: Any?,
  val foldableRegions: IntervalsQuery<Long, Any?>?,
  val closedSyntaxHighlighter: ClosedSyntaxHighlighter<*>?,
) {
  companion object {
    val empty: SyntaxEditorData = SyntaxEditorData(null, null, null)
  }
}

/** Makes the syntax data of an editor while it renders, in its rendering context. */
fun interface SyntaxEditorDataProvider {
  fun NoriaContext.provide(editor: EditorEntity): SyntaxEditorData
}

fun SyntaxEditorDataProvider.forEditor(context: NoriaContext, editor: EditorEntity): SyntaxEditorData =
  with(this) { context.provide(editor) }
