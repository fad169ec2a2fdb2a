/*
 * Tests snippet placement, whether it comes from a completion item or is placed directly.
 * LoopSnippetCompletion acts as a workspace completion service that offers one loop snippet; every
 * other service call is delegated to CompletionService.construct. completeSnippet triggers
 * completion in an editor, waits for a session that lists a snippet item and for its cancelling
 * saga to go, then confirms the item. It returns the session so callers can wait for it to end.
 * The last test drives the placed snippet's tab stops with Tab and Shift+Tab, and checks which
 * edits end the snippet.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.editor.insertAtAllCarets
import andel.editor.setCaretAtOffset
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.code.completion.CompletionService
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.ui.insertItemAction
import fleet.frontend.code.snippets.emplaceSnippet
import fleet.frontend.document.findDocumentApi
import fleet.frontend.code.snippets.snippetComponent
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.edit
import fleet.frontend.editor.navigate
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
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.components.list.ListDataKeys
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's completion: after `for`, the `for` loop snippet, whose insertion leaves a loop with two tab stops to place. */
private class LoopSnippetCompletion(eid: EID) : CompletionService by CompletionService.construct(eid) {
  /**
   * Returns one chunk: initialization metadata at the asked position, the single "for" snippet
   * item, and the batch's end. The escaped dollar signs keep the placeholders literal in the
   * Kotlin string.
   */
  override suspend fun getCompletionItems(cleanupTrigger: ReceiveChannel<Unit>, options: CompletionOptions): RpcFlow<CompletionEventChunk> =
    RpcFlow(flowOf(CompletionEventChunk(listOf(
      CompletionMetadata.Initialized(UID.random(), options.position, "Loops", preselectFirstItem = true, allowToRestart = false),
      CompletionItem.Snippet(UID.random(), "for", "for loop", "for (\${1:i} in \${2:items}) {\$0}", false, 3, setOf("for")),
      CompletionMetadata.BatchFinished(null),
    ))))

  /**
   * No edits come back: the placement snippet alone is what the editor places.
   */
  override suspend fun handleInsert(elementId: UID, fileDescriptor: FileDescriptor, mainCaretOffset: InsertionOffsets,
                                    auxiliaryCaretOffsets: List<InsertionOffsets>, completionChar: Char): InsertionResult =
    InsertionResult(emptyList(), placementSnippet = "for (\${1:i} in \${2:items}) {\$0}")

  /**
   * The entity type lets new(LoopSnippetCompletion) build the service for its entity id.
   */
  companion object : EntityType<LoopSnippetCompletion>(LoopSnippetCompletion::class, ::LoopSnippetCompletion)
}

class SnippetTest {
  @Test
  fun `a completed snippet is placed at the caret with its first tab stop selected`() {
    Started.plugins
    // The service info entity ties the document to a service set holding only the loop completion.
    // The caret is placed at 3, just after "for".
    val editor = change {
      val document = shared { createDocument(Text.makeText("for"), writable = true) }
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(LoopSnippetCompletion) {})
      }
      createEditor(document, listOf(CaretPosition(3)))
    }
    completeSnippet(editor)
    assertEquals("for (i in items) {}", Started.awaitValue {
      editor.document.text.toString().takeIf { it.contains("items") }
    })
    // "for (" is 5 characters, so the selection 5..6 covers the placeholder "i".
    assertEquals(TextRange(5, 6), editor.multiCaret.primaryCaret.selection)
  }

  @Test
  fun `completion in a shell script lists the language's snippets, and confirming one places it with its first tab stop selected`() {
    // Here no service is attached: the snippet comes from the shell language's own completion.
    val path = Files.writeString(Started.workspace.resolve("src/loop.sh"), "for")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    runBlocking { findDocumentApi(address).openTextFile(address) }
    // The document exists only once the opened file's entity shows up, so the test waits for it by
    // address.
    val editor = change { createEditor(Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }, listOf(CaretPosition(3))) }
    val placed = completeSnippet(editor)
    assertEquals("for item in list; do", Started.awaitValue { editor.document.text.toString().takeIf { it.contains("done") } }.lines().first())
    // "for " is 4 characters, so 4..8 selects "item".
    assertEquals(TextRange(4, 8), editor.multiCaret.primaryCaret.selection)
    // Another snippet asked for inside the active one is refused; its typed key stays.
    Started.awaitValue { true.takeIf { !placed.exists() } }
    // Moves the caret to the newline just before "done", inside the loop still being placed, and
    // types "if".
    change { editor.navigate(this, editor.document.text.toString().indexOf("\ndone").toLong()); editor.edit(this) { insertAtAllCarets("if") } }
    val refused = completeSnippet(editor)
    Started.awaitValue { true.takeIf { !refused.exists() } }
    // The text after the first line, trimmed, is only the typed "if" and "done", so no second
    // snippet was inserted.
    assertEquals("if\ndone", editor.document.text.toString().lines().drop(1).joinToString("\n").trim())
  }

  /** Completion in [editor], confirming its one snippet item. */
  private fun completeSnippet(editor: EditorEntity): CompletionSessionEntity {
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
    // The wait requires a snippet among the filtered items, so confirming one below has an item to
    // take.
    val session = Started.await(CompletionSessionEntity::class) {
      it.editor == editor && it.subSession!!.filteredItems.value.items.any { item -> item.item is CompletionItem.Snippet }
    }
    // Once items show, the next edit (the item's own insertion too) no longer cancels the session.
    Started.awaitValue { true.takeIf { session.cancellableEditorSagaEntity == null } }
    // single fails if the list holds more than one snippet item.
    val snippet = session.subSession!!.filteredItems.value.items.single { it.item is CompletionItem.Snippet }
    actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor).put(ListDataKeys.targetItem, snippet),
                              insertItemAction(session, findPluginScope(CodePlugin)))
    return session
  }

  @Test
  fun `Tab and Shift+Tab move through a placed snippet's placeholders as they follow the typing, and Tab or a line typed after it ends it`() {
    Started.plugins
    val editor = change { createEditor(shared { createDocument(Text.makeText(""), writable = true) }, listOf(CaretPosition(0))) }
    emplaceSnippet("for (\${1:i} in \${2:items}) {\$0}", editor, findPluginScope(CodePlugin), 0)
    // Placing the snippet at 0 selects "i" at 5..6.
    assertEquals(TextRange(5, 6), editor.multiCaret.primaryCaret.selection)
    // Typing "idx" replaces the selected "i", so the first placeholder now spans 5..8.
    change { editor.edit(this) { insertAtAllCarets("idx") } }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    // Each press waits until the selection changes, then returns the new selection.
    val press = { trigger: CommonTrigger ->
      val before = editor.multiCaret.primaryCaret.selection
      actions.performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(trigger))
      Started.awaitValue { editor.multiCaret.primaryCaret.selection.takeIf { it != before } }
    }
    // "for (idx in " is 12 characters, so the second placeholder "items" spans 12..17.
    assertEquals(TextRange(12, 17), press(CommonTrigger.Tab))
    assertEquals(TextRange(5, 8), press(CommonTrigger.RemoveTab))
    assertEquals(TextRange(12, 17), press(CommonTrigger.Tab))
    // The final stop sits inside the braces, after the 20 characters of "for (idx in items) {".
    // Reaching it ends the snippet.
    assertEquals(TextRange(20, 20), press(CommonTrigger.Tab))
    assertEquals(null, editor.snippetComponent)
    assertEquals("for (idx in items) {}", editor.document.text.toString())
    emplaceSnippet("(\${1:x})", editor, findPluginScope(CodePlugin), 20)
    // The snippet is placed at 20, so it reads "(x)" from 20 to 23, with "x" at 21..22.
    assertEquals(TextRange(21, 22), editor.multiCaret.primaryCaret.selection)
    // Offset 23 is just after ")": typing a line there ends the snippet.
    change { editor.navigate(this, 23L); editor.edit(this) { insertAtAllCarets("\n") } }
    Started.awaitValue { true.takeIf { editor.snippetComponent == null } }
    // A snippet whose text is all taken away (undone) ends, though the caret stays where it stood.
    emplaceSnippet("(\${1:x})", editor, findPluginScope(CodePlugin), 24)
    // The "(x)" placed at 24 spans 24..27. With the caret set over that range, inserting empty
    // text removes it.
    change { editor.edit(this) { setCaretAtOffset(24L, 24L, 27L); insertAtAllCarets("") } }
    Started.awaitValue { true.takeIf { editor.snippetComponent == null } }
  }
}
