// Stand-in for the host's plugin of inline completion (a model's suggestion of how the caret's line goes on): it registers
// 002's inline completion contributor, which here suggests the rest of the nearest line above in the same document that
// starts (its indent aside) as the caret's line does up to the caret, when the caret ends a line that holds some text (the suggestion goes on from where it was asked for).
package fleet.plugins.lineCompletion.frontend

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.editor.multiCaret
import fleet.frontend.code.inlineCompletion.InlineCompletionContributor
import fleet.frontend.code.inlineCompletion.InlineCompletionEventType
import fleet.frontend.code.inlineCompletion.inlineCompletionContributor
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap

class LineCompletionPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = LineCompletionPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    inlineCompletionContributor("lines of the document", object : InlineCompletionContributor {
      override suspend fun complete(editor: EditorEntity, invocationAnchorId: LocalAnchor): Pair<String, BoundedOpenMap<InlineCompletionContributor, Any>?> {
        val text = editor.document.text.toString()
        val caret = editor.multiCaret.primaryCaret.offset.toInt()
        val lineStart = text.lastIndexOf('\n', caret - 1) + 1
        val typed = text.substring(lineStart, caret).trimStart()
        val indent = caret - lineStart - typed.length
        val invoked = invocationAnchorId.offset.toInt() - lineStart - indent
        val atLineEnd = text.substring(caret).substringBefore('\n').isBlank()
        val earlier = text.substring(0, lineStart).lines().asReversed().map { it.trimStart() }
        val line = earlier.firstOrNull { typed.isNotBlank() && atLineEnd && invoked in 0..typed.length && it.length > typed.length && it.startsWith(typed) }
        return (line?.substring(invoked) ?: "") to null
      }

      override fun report(event: InlineCompletionEventType, meta: BoundedOpenMap<InlineCompletionContributor, Any>?) {}
    })
  }
}
