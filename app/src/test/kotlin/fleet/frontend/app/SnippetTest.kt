package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileDescriptor
import fleet.common.code.completion.CompletionService
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.ui.insertItemAction
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.protocol.code.completion.CompletionEventChunk
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.CompletionOptions
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.rpc.core.RpcFlow
import fleet.util.UID
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.flowOf
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.components.list.ListDataKeys
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's completion: after `for`, the `for` loop snippet, whose insertion leaves a loop with two tab stops to place. */
private class LoopSnippetCompletion(eid: EID) : CompletionService by CompletionService.construct(eid) {
  override suspend fun getCompletionItems(cleanupTrigger: ReceiveChannel<Unit>, options: CompletionOptions): RpcFlow<CompletionEventChunk> =
    RpcFlow(flowOf(CompletionEventChunk(listOf(
      CompletionMetadata.Initialized(UID.random(), options.position, "Loops", preselectFirstItem = true, allowToRestart = false),
      CompletionItem.Snippet(UID.random(), "for", "for loop", "for (\${1:i} in \${2:items}) {\$0}", false, 3, setOf("for")),
      CompletionMetadata.BatchFinished(null),
    ))))

  override suspend fun handleInsert(elementId: UID, fileDescriptor: FileDescriptor, mainCaretOffset: InsertionOffsets,
                                    auxiliaryCaretOffsets: List<InsertionOffsets>, completionChar: Char): InsertionResult =
    InsertionResult(emptyList(), placementSnippet = "for (\${1:i} in \${2:items}) {\$0}")

  companion object : EntityType<LoopSnippetCompletion>(LoopSnippetCompletion::class, ::LoopSnippetCompletion)
}

class SnippetTest {
  @Test
  fun `a completed snippet is placed at the caret with its first tab stop selected`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("for"), writable = true) }
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(LoopSnippetCompletion) {})
      }
      createEditor(document, listOf(CaretPosition(3)))
    }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    val session = Started.await(CompletionSessionEntity::class) {
      it.editor == editor && it.subSession!!.filteredItems.value.items.any { item -> item.item is CompletionItem.Snippet }
    }
    val snippet = session.subSession!!.filteredItems.value.items.single { it.item is CompletionItem.Snippet }
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor).put(ListDataKeys.targetItem, snippet),
                              insertItemAction(session, findPluginScope(CodePlugin)))
    assertEquals("for (i in items) {}", Started.awaitValue {
      editor.document.text.toString().takeIf { it.contains("items") }
    })
    assertEquals(TextRange(5, 6), editor.multiCaret.primaryCaret.selection)
  }
}
