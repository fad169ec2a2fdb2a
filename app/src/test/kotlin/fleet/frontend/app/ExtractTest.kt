/*
 * Drives the extract-variable and inline actions through the action manager and checks the text
 * they leave in the document. Two stub services answer for fixed texts: ExtractVariableService
 * offers `1 + 2` from `val x = 1 + 2` and returns a diff declaring `y` above it, and
 * InlineVariableService undoes that on `val y = 1 + 2\nval x = y`. Each stub returns a GlobalDiff
 * for its document's uid, stamped with the document's current edit-log timestamp, inside a
 * quick-fix response the action then applies. The shell-script test instead relies on the services
 * the started workspace provides for a script written to disk.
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
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.extract.ExtractService
import fleet.common.code.extract.InlineService
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.findDocumentApi
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.extract.ExtractTarget
import fleet.protocol.code.extract.OccurrencesToChange
import fleet.protocol.code.extract.RefactoringResultCandidate
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The extract service of the workspace, for documents that read `val x = 1 + 2`: it offers to extract a variable
 * from `1 + 2`, into the whole document, and its result declares `y` before the line and uses it in place.
 */
private class ExtractVariableService(eid: EID) : ExtractService by ExtractService.construct(eid) {
  /**
   * Compares every DocumentEntity's uid with the document id of the location's file. The cast
   * fails if the location names no document, and single throws unless exactly one entity matches.
   */
  private fun document(location: SymbolLocation): DocumentEntity =
    com.jetbrains.rhizomedb.byEntityType(DocumentEntity::class).single { it.uid == (location.file as fleet.api.FileDescriptor.Document).documentId }

  /**
   * Only the variable kind is offered, paired with an empty second list.
   */
  override suspend fun getAvailableExtractTypes(position: SourcePosition): Pair<List<String>, List<String>> =
    listOf("variable") to emptyList()

  /**
   * Whatever range arrives, the expression offered is offsets 8 to 13, which is `1 + 2`: `val x =
   * ` takes 8 characters and the sum 5 more.
   */
  override suspend fun getExpressions(location: SymbolLocation, extractType: String): RpcResult<List<SymbolLocation>, String> =
    RpcResult.Success(listOf(location.copy(targetRange = TextRange(8, 13))))

  /**
   * One target named file, spanning all 13 characters of the text, with the expression itself as
   * its only occurrence.
   */
  override suspend fun getTargetsAndOccurrences(expression: SymbolLocation, extractType: String): Pair<List<ExtractTarget>, List<SymbolLocation>> =
    listOf(ExtractTarget(expression.copy(targetRange = TextRange(0, 13)), "file")) to listOf(expression)

  override suspend fun extract(expression: SymbolLocation, extractType: String, target: ExtractTarget): List<RefactoringResultCandidate> {
    val document = document(expression)
    // Replaces the 13 characters from offset 0, which must read `val x = 1 + 2`, with the two-line
    // text. Here those 13 characters are the whole document.
    val operation = Operation.replaceAt(0, "val x = 1 + 2", "val y = 1 + 2\nval x = y", 13)
    // The edit log's current timestamp ties the operation to the text as it stands, and the map
    // holds only this document's uid.
    val diff = GlobalDiff(mapOf(document.uid to VersionedOperation(document.asDocument().editLog.timestamp, operation)))
    // A single candidate applied to the selection only, whose response carries the diff as its one
    // action.
    return listOf(RefactoringResultCandidate("Extract", OccurrencesToChange.SelectionOnly, DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(diff)))))
  }

  companion object : EntityType<ExtractVariableService>(ExtractVariableService::class, ::ExtractVariableService)
}

/**
 * The inline service of the workspace, for documents that read `val y = 1 + 2\nval x = y`: the variable `y` at the caret can be
 * inlined, and its result puts `1 + 2` in place of its use and drops its declaration.
 */
private class InlineVariableService(eid: EID) : InlineService by InlineService.construct(eid) {
  /**
   * Every position is reported as inlinable.
   */
  override suspend fun canInline(position: SourcePosition): Boolean = true

  /**
   * Offsets 22 to 23 are the `y` used on the second line: the first line and its newline take 14
   * characters, and `val x = ` takes 8 more.
   */
  override suspend fun getExpressions(location: SymbolLocation): List<SymbolLocation> = listOf(location.copy(targetRange = TextRange(22, 23)))

  override suspend fun applyInline(location: SymbolLocation): List<RefactoringResultCandidate> {
    // Looks up the document the same way the extract stub does.
    val document = com.jetbrains.rhizomedb.byEntityType(DocumentEntity::class).single { it.uid == (location.file as fleet.api.FileDescriptor.Document).documentId }
    // Replaces all 23 characters (13, a newline and 9) with the single declaration, the reverse of
    // the extract stub's operation.
    val operation = Operation.replaceAt(0, "val y = 1 + 2\nval x = y", "val x = 1 + 2", 23)
    val diff = GlobalDiff(mapOf(document.uid to VersionedOperation(document.asDocument().editLog.timestamp, operation)))
    return listOf(RefactoringResultCandidate("Inline", OccurrencesToChange.SelectionOnly, DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(diff)))))
  }

  companion object : EntityType<InlineVariableService>(InlineVariableService::class, ::InlineVariableService)
}

class ExtractTest {
  @Test
  fun `extract variable applies to the editor's document what the extract service answers for the selected expression`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("val x = 1 + 2"), writable = true) }
      val service = new(ExtractVariableService) {}
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      // Caret at 13 with the range 8 to 13, the `1 + 2` the extract stub offers, selected.
      createEditor(document, listOf(CaretPosition(13, 8, 13)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ExtractVariable))
    // The service's answer lands after the action returns, so the text is polled until it differs
    // from the original.
    assertEquals("val y = 1 + 2\nval x = y",
                 Started.awaitValue { editor.document.text.toString().takeIf { it != "val x = 1 + 2" } })
  }

  @Test
  fun `inline applies to the editor's document what the inline service answers for the symbol at the caret`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("val y = 1 + 2\nval x = y"), writable = true) }
      val service = new(InlineVariableService) {}
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      // Caret at 22, on the `y` used on the second line, where the inline stub's expression lies.
      createEditor(document, listOf(CaretPosition(22)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Inline))
    assertEquals("val x = 1 + 2", Started.awaitValue { editor.document.text.toString().takeIf { it != "val y = 1 + 2\nval x = y" } })
  }

  @Test
  fun `in a shell script, extract variable assigns the selection above its line and inline puts the value in its place`() {
    // The second line copies each file to `/tmp/backup`, the argument the test extracts.
    val path = Files.writeString(Started.workspace.resolve("src/extract.sh"), "for f in *.txt; do\n  cp \"\$f\" /tmp/backup\ndone\n")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    runBlocking { findDocumentApi(address).openTextFile(address) }
    // Opening is asynchronous, so the document is read from the DocumentFileEntity of the address
    // once that entity exists.
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    // Runs one action through a fresh window's manager and returns the document's text once it
    // differs from what it was before the call, so each step waits for its own edit.
    val perform = { editor: EditorEntity, trigger: CommonTrigger ->
      val before = document.text.toString()
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(trigger))
      Started.awaitValue { document.text.toString().takeIf { it != before } }
    }
    // The range 29 to 40 selects `/tmp/backup`: the first line and its newline take 19 characters,
    // and `  cp "$f" ` takes 10 more.
    val extracted = perform(change { createEditor(document, listOf(CaretPosition(40, 29, 40))) }, CommonTrigger.ExtractVariable)
    assertEquals("for f in *.txt; do\n  value=/tmp/backup\n  cp \"\$f\" \"\$value\"\ndone\n", extracted)
    // In the extracted text, `value` on the new second line spans 21 to 26, so caret 24 sits
    // inside it; inlining there drops the declaration and quotes the value where it is used.
    assertEquals("for f in *.txt; do\n  cp \"\$f\" \"/tmp/backup\"\ndone\n", perform(change { createEditor(document, listOf(CaretPosition(24))) }, CommonTrigger.Inline))
  }
}
