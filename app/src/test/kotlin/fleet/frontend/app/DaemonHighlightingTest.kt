/*
 * Tests how daemon results turn into document markup, postlines and the analysis status, first
 * with a fake daemon reporting one error and one keyword. Then it checks the JSON syntax problems
 * of files opened from the workspace. The fake service is bound to its document by a
 * DocumentServiceInfoEntity, and the results are read from the DocumentDaemonEntity once it is
 * finished. The JSON tests poll the problems until they match.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentFileEntity
import fleet.frontend.document.findDocumentApi
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.code.daemon.DaemonMarkupData
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.daemon.ui.analysisStatus
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonStatus
import fleet.util.UID
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.model.components.editor.TextAttributesKey
import kotlin.test.Test
import java.nio.file.Files
import kotlin.test.assertEquals

/** The workspace's analysis of a document: it has found an error on `foo` and colours `bar` as a keyword. */
private class OneErrorDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /**
   * Emits one UPDATE and never completes, which keeps the subscription open.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  /**
   * The error and the keyword colour come back in one batch; the test reads them as the intervals
   * 0 to 3 and 4 to 7 of `foo bar`.
   */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(
      listOf(DaemonApi.Highlight.Markup(1, 0, 3, DaemonApi.Severity.ERROR, "Unresolved foo", null),
             DaemonApi.Highlight.SemanticHighlight(2, 4, 7, "KEYWORD")),
      novelty = 1,
    )

  companion object : EntityType<OneErrorDaemon>(OneErrorDaemon::class, ::OneErrorDaemon)
}

class DaemonHighlightingTest {
  @Test
  fun `what the document's daemon finds lies over the document as its problems and colours, and the problems view counts it`() {
    Started.plugins
    val (document, editor) = change {
      val document = shared { createDocument(Text.makeText("foo bar"), writable = true) }
      val service = new(OneErrorDaemon) {}
      val editor = createEditor(document, listOf(CaretPosition(0)))
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      document to editor
    }
    val daemon = Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
    // Sorted by start, so markup[0] is the error and markup[1] the keyword, whatever order the
    // query yields.
    val markup = daemon.intervals!!.query(0, 7).toList().sortedBy { it.from }
    assertEquals(listOf(0L to 3L, 4L to 7L), markup.map { it.from to it.to })
    assertEquals("Unresolved foo", (markup[0].data as DaemonMarkupData).description)
    assertEquals(TextAttributesKey("KEYWORD"), markup[1].data)
    // There is one postline for the whole text, so the error gives one and the semantic colour
    // none.
    assertEquals(1, daemon.postlines!!.query(0, 7).count())
    // errors holds pairs whose second part carries the description, and both warning lists must be
    // empty.
    val status = analysisStatus(editor)!!
    assertEquals(true, status.analysisFinished)
    assertEquals(listOf("Unresolved foo"), status.errors.map { it.second.description })
    assertEquals(0, status.warnings.size + status.weakWarnings.size)
  }

  @Test
  fun `a JSON file opened from the workspace has its syntax errors as problems, found anew as its text changes`() = runBlocking {
    val path = Files.writeString(Started.workspace.resolve("src/broken.json"), "{\"a\": }")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    findDocumentApi(address).openTextFile(address)
    // Polls until a DocumentFileEntity with this address exists, then takes its document.
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    // Each call waits for a finished daemon and lists the descriptions over the whole current
    // text. awaitValue retries it until the list matches.
    val problems = {
      Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
        .intervals!!.query(0, document.text.length.toLong()).map { (it.data as DaemonMarkupData).description }.toList()
    }
    assertEquals(listOf("Value expected"), Started.awaitValue { problems().takeIf { it.isNotEmpty() } })
    // Replaces the text with valid JSON in one change, after which the problem list is polled
    // until it is empty.
    change { document.text = Text.makeText("{\"a\": 1}") }
    assertEquals(emptyList(), Started.awaitValue { problems().takeIf { it.isEmpty() } })
  }

  @Test
  fun `in a JSON file each comma with no member or value after it is a syntax error at the comma`() = runBlocking {
    // The commas sit at 7, 8, 17, 20 and 22 of this 24-character text. Only 7 (another comma
    // follows), 20 (`]` follows) and 22 (`}` follows) have no member or value after them.
    val path = Files.writeString(Started.workspace.resolve("src/commas.json"), "{\"k\": 1,, \"m\": [1, 2,],}")
    val address = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    findDocumentApi(address).openTextFile(address)
    val document = Started.awaitValue { lookupOne(DocumentFileEntity::fileAddress, address)?.document }
    val problems = Started.awaitValue {
      Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
        .intervals!!.query(0, 24).map { it.from to (it.data as DaemonMarkupData).description }.toList().takeIf { it.isNotEmpty() }
    }
    // In the array the dangling comma wants a value, and in the object a property.
    assertEquals(listOf(7L to "Property expected", 20L to "Value expected", 22L to "Property expected"), problems.sortedBy { it.first })
  }
}
