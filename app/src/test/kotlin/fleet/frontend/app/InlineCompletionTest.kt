package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.code.inlineCompletion.InlineCompletionContributor
import fleet.frontend.code.inlineCompletion.InlineCompletionEntity
import fleet.frontend.code.inlineCompletion.InlineCompletionEventType
import fleet.frontend.code.inlineCompletion.completionTail
import fleet.frontend.code.inlineCompletion.inlineCompletionContributor
import fleet.frontend.code.inlineCompletion.inlineCompletionIsVisible
import fleet.frontend.code.inlineCompletion.triggerInlineCompletion
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.util.openmap.BoundedOpenMap
import kotlin.test.Test
import kotlin.test.assertEquals

/** A completion model as its plugin joins: it always suggests that the line go on with " = 1". */
private class AssignOne : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = AssignOne

  override fun ContributionScope.load(pluginScope: PluginScope) {
    inlineCompletionContributor("assign one", object : InlineCompletionContributor {
      override suspend fun complete(editor: EditorEntity, invocationAnchorId: LocalAnchor) =
        " = 1" to null as BoundedOpenMap<InlineCompletionContributor, Any>?

      override fun report(event: InlineCompletionEventType, meta: BoundedOpenMap<InlineCompletionContributor, Any>?) {}
    })
  }
}

class InlineCompletionTest {
  @Test
  fun `an inline completion shows the contributor's suggestion after the caret`() {
    Started.plugins
    PluginHost.load(AssignOne())
    val editor = change {
      createEditor(shared { createDocument(Text.makeText("val x"), writable = true) }, listOf(CaretPosition(5)))
    }
    change { triggerInlineCompletion(editor) }
    val completion = Started.await(InlineCompletionEntity::class) { it.editor == editor && inlineCompletionIsVisible(editor) }
    assertEquals("val x = 1", completion.completionResult)
    assertEquals(" = 1", completion.completionTail())
    assertEquals("val x", editor.document.text.toString())
  }
}
