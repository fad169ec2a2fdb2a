package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import fleet.frontend.code.inlineCompletion.InlineCompletionEntity
import fleet.frontend.code.inlineCompletion.completionTail
import fleet.frontend.code.inlineCompletion.inlineCompletionIsVisible
import fleet.frontend.code.inlineCompletion.triggerInlineCompletion
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import kotlin.test.Test
import kotlin.test.assertEquals

class InlineCompletionTest {
  @Test
  fun `an inline completion shows after the caret how an earlier line that starts as the caret's line goes on`() {
    Started.plugins
    val editor = change {
      createEditor(shared { createDocument(Text.makeText("echo hello world\n  ech"), writable = true) }, listOf(CaretPosition(22)))
    }
    change { triggerInlineCompletion(editor) }
    val completion = Started.await(InlineCompletionEntity::class) { it.editor == editor && inlineCompletionIsVisible(editor) }
    assertEquals("  echo hello world", completion.completionResult)
    assertEquals("o hello world", completion.completionTail())
    assertEquals("echo hello world\n  ech", editor.document.text.toString())
  }
}
