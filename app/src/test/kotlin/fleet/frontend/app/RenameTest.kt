/*
 * Tests the Rename action end to end: the trigger opens a rename input, the typed name is set and
 * confirmed in one change, and the resulting edit must reach the document text. The first test
 * attaches its own services to an in-memory JSON document. KeyRename offers the key as the only
 * target and returns a diff rewriting it, while QuietDaemon is an analysis service whose status
 * flow never emits. The second test opens a file from the workspace and relies on whatever rename
 * the workspace provides.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.operation.Operation
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.daemon.DaemonService
import fleet.common.code.rename.RenameService
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.rename.RenameInputTextEntity
import fleet.frontend.code.rename.confirmRename
import fleet.frontend.document.findDocumentApi
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.parser
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import fleet.protocol.code.daemon.DaemonStatus
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.protocol.code.rename.RenameSession
import fleet.protocol.code.rename.RenameTarget
import fleet.util.UID
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

private val renamedJson = LanguageId("renamed-json")

/** A language as its plugin joins: parsed as JSON. */
private class RenamedJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = RenamedJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(renamedJson, jsonParser)
  }
}

/** The workspace's rename of `{"count": 1}`: its one symbol is the key, and renaming it rewrites the key. */
private class KeyRename(eid: EID) : RenameService by RenameService.construct(eid) {
  override suspend fun createRenameSession(): RenameSession = object : RenameSession(UID.random()) {
    // There is one target id per session; getRenameTargets reports it, and rename does not look at
    // the id it gets back.
    private val target = UID.random()

    // The range 1..8 of `{"count": 1}` spans `"count"` with its quotes, whatever position is asked
    // about.
    override suspend fun getRenameTargets(position: SourcePosition, invokeOnUsages: Boolean): RpcResult<List<RenameTarget>, String> =
      RpcResult.success(listOf(RenameTarget(target, SymbolDefinition("count", SymbolLocation(position.file, TextRange(1, 8))))))

    override suspend fun rename(targetId: UID, newName: String): GlobalDiff {
      // Finds the document through the service-info entity that lists this service instance;
      // single throws when no entity or several list it.
      val documentId = (com.jetbrains.rhizomedb.byEntityType(DocumentServiceInfoEntity::class)
        .single { it.services.contains(this@KeyRename) }.document as DocumentEntity)
      val document = documentId.asDocument()
      // The key as the document holds it now (the name typed may already stand there as a preview).
      val text = document.text.toString()
      // The first colon ends the key: for `{"count": 1}` this gives `"count"`, indices 1 to 7,
      // quotes kept.
      val key = text.substring(1, text.indexOf(':'))
      // The edit is stamped with the document's current edit-log timestamp. It replaces the key at
      // offset 1 with newName exactly as given, so a quoted name keeps its quotes; the length
      // passed is the text's length before the edit.
      return GlobalDiff(mapOf(documentId.uid to VersionedOperation(document.editLog.timestamp,
                                                                    Operation.replaceAt(1, key, newName, text.length.toLong()))))
    }
  }

  companion object : EntityType<KeyRename>(KeyRename::class, ::KeyRename)
}

/** The code analysis of the document (rename is offered where one serves); it has found nothing. */
private class QuietDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /**
   * The flow never emits and suspends until its collector is cancelled.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow { awaitCancellation() }

  companion object : EntityType<QuietDaemon>(QuietDaemon::class, ::QuietDaemon)
}

class RenameTest {
  @Test
  fun `rename asks the workspace's rename service for the symbol at the caret and applies its edits for the name typed`() {
    Started.plugins
    PluginHost.load(RenamedJson())
    val editor = change {
      val document = shared {
        createDocument(Text.makeText("{\"count\": 1}"), writable = true, languageId = renamedJson, mediaType = MediaType("application", "json"))
      }
      // Binding both services to the document through one service-info entity is what
      // KeyRename.rename later searches for.
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(KeyRename) {}, new(QuietDaemon) {})
      }
      // Offset 3 lies inside the key `count`.
      createEditor(document, listOf(CaretPosition(3)))
    }
    // The action runs only after the document has a syntax entity.
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }
    // The quotes are typed too, because KeyRename writes the name verbatim.
    rename(editor, "\"total\"")
    // Waits until the text holds the new name, then compares the whole text.
    assertEquals("{\"total\": 1}", Started.awaitValue { editor.document.text.toString().takeIf { "total" in it } })
  }

  @Test
  fun `rename on a key of a JSON file opened from the workspace rewrites that key, quoting the name typed`() = runBlocking {
    val path = Files.writeString(Started.workspace.resolve("src/rename.json"), "{\"a\": {\"host\": 1}, \"host\": 2}\n")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    findDocumentApi(address).openTextFile(address)
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    // Offset 22 lies in the second, outer `host` key, whose quote is at 19; the nested `host`,
    // starting at 7, must stay.
    val editor = change { createEditor(document, listOf(CaretPosition(22))) }
    Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }
    rename(editor, "port")
    // The typed name has no quotes but the expected text has them, and the trailing newline stays.
    assertEquals("{\"a\": {\"host\": 1}, \"port\": 2}\n", Started.awaitValue { document.text.toString().takeIf { "\"port\"" in it } })
  }

  /** Rename (F2) in [editor], the name typed being [name], then Enter. */
  private fun rename(editor: EditorEntity, name: String) {
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Rename))
    // The input entity appears only after the action, so it is awaited and matched to this editor
    // through its session.
    val input = Started.await(RenameInputTextEntity::class) { it.session.initialEditor == editor }
    // Setting the content and confirming happen in one change, so the confirmation sees the typed
    // name.
    change {
      input.value = input.value.withContent(name)
      confirmRename(input.session)
    }
  }
}
