/*
 * Tests completion in an editor in three cases. With no completion service, it falls back to the
 * document's words. A session ends when the caret goes back to the start of the word. A service
 * can ask for an immediate restart. Each test fires CommonTrigger.Completion through a
 * FleetActionManager and waits for its editor's CompletionSessionEntity. RestartingCompletion is
 * bound to its document through a DocumentServiceInfoEntity in the same change that makes the
 * editor.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.editor.moveAllCarets
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.common.code.completion.CompletionService
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.completionSession
import fleet.frontend.code.completion.ui.insertItemAction
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.mutateNoCommand
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.protocol.code.completion.CompletionEventChunk
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.CompletionOptions
import fleet.rpc.core.RpcFlow
import fleet.util.UID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.flowOf
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.components.list.ListDataKeys
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class CompletionTest {
  @Test
  fun `with no completion service, completion lists the document's words that match the prefix, and confirming one inserts it`() {
    Started.plugins
    val editor = change {
      // The text is 31 characters (11 + 9 + 7 + 4), so caret 31 ends the last word `prin`. Of the
      // document's other words, only `println` and `print` start with it.
      createEditor(shared { createDocument(Text.makeText("println(1)\nprint(2)\nreturn\nprin"), writable = true) }, listOf(CaretPosition(31)))
    }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    // The wait needs the list shown and exactly two filtered items, so `prin` under the caret is
    // not among them.
    val session = Started.await(CompletionSessionEntity::class) {
      it.editor == editor && it.subSession!!.showList && it.subSession!!.filteredItems.value.items.size == 2
    }
    val items = session.subSession!!.filteredItems.value.items.toList()
    assertEquals(setOf("println", "print"), items.map { it.item.lookupStrings.single() }.toSet())
    val println = items.single { it.item.lookupStrings.single() == "println" }
    // Confirms the item through insertItemAction, built for this session and the CodePlugin scope,
    // with the chosen item as the list's target.
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor).put(ListDataKeys.targetItem, println),
                              insertItemAction(session, findPluginScope(CodePlugin)))
    // The text is polled until it ends with `println`, which the expected string shows has
    // replaced the typed `prin`.
    assertEquals("println(1)\nprint(2)\nreturn\nprintln", Started.awaitValue {
      editor.document.text.toString().takeIf { it.endsWith("println") }
    })
  }

  @Test
  fun `the caret moved back to the start of the word being completed ends the completion`() {
    Started.plugins
    // `print(1)\n` takes 9 characters, so caret 11 ends `pr`, and 9 is where that word starts.
    val editor = change { createEditor(shared { createDocument(Text.makeText("print(1)\npr"), writable = true) }, listOf(CaretPosition(11))) }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    Started.await(CompletionSessionEntity::class) { it.editor == editor && it.subSession!!.showList }
    // mutateNoCommand moves the caret without editing the text; completionSession turning null is
    // the sign the session ended.
    change { editor.mutateNoCommand(this) { moveAllCarets { it.move(CaretPosition(9)) } } }
    Started.awaitValue { true.takeIf { editor.completionSession == null } }
  }

  @Test
  fun `a service answer that asks for an immediate restart makes completion ask the service again`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("pri"), writable = true) }
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(RestartingCompletion) {})
      }
      createEditor(document, listOf(CaretPosition(3)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    // `print2` only comes from the second call, so finding it proves the service was asked again
    // after the first answer's restart request.
    Started.await(CompletionSessionEntity::class) {
      it.editor == editor && it.subSession!!.filteredItems.value.items.any { item -> "print2" in item.item.lookupStrings }
    }
  }
}

/** A workspace completion whose first answer asks to be restarted at once; each answer offers `print` and `printf`, numbered by the call. */
private class RestartingCompletion(eid: EID) : CompletionService by CompletionService.construct(eid) {
  /**
   * Counts calls over the entity's life; incrementAndGet gives 1 to the first call.
   */
  private val calls = AtomicInteger()

  override suspend fun getCompletionItems(cleanupTrigger: ReceiveChannel<Unit>, options: CompletionOptions): RpcFlow<CompletionEventChunk> {
    val call = calls.incrementAndGet()
    // listOfNotNull drops the restart request on every call after the first. The item names carry
    // the call number, so each answer can be told apart.
    return RpcFlow(flowOf(CompletionEventChunk(listOfNotNull(
      CompletionMetadata.Initialized(UID.random(), options.position, "Words", preselectFirstItem = true, allowToRestart = true),
      CompletionMetadata.ShouldRestartImmediately.takeIf { call == 1 },
      CompletionItem.Basic(UID.random(), setOf("print$call"), null, "print$call", null, null, null, false, emptySet(), 3, 0),
      CompletionItem.Basic(UID.random(), setOf("printf$call"), null, "printf$call", null, null, null, false, emptySet(), 3, 0),
      CompletionMetadata.BatchFinished(null),
    ))))
  }

  companion object : EntityType<RestartingCompletion>(RestartingCompletion::class, ::RestartingCompletion)
}
