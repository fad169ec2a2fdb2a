package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.common.code.daemon.DaemonService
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.model.components.editor.TextAttributesKey
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's analysis of a document: it has found an error on `foo` and colours `bar` as a keyword. */
private class OneErrorDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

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
    val markup = daemon.intervals!!.query(0, 7).toList().sortedBy { it.from }
    assertEquals(listOf(0L to 3L, 4L to 7L), markup.map { it.from to it.to })
    assertEquals("Unresolved foo", (markup[0].data as DaemonMarkupData).description)
    assertEquals(TextAttributesKey("KEYWORD"), markup[1].data)
    assertEquals(1, daemon.postlines!!.query(0, 7).count())
    val status = analysisStatus(editor)!!
    assertEquals(true, status.analysisFinished)
    assertEquals(listOf("Unresolved foo"), status.errors.map { it.second.description })
    assertEquals(0, status.warnings.size + status.weakWarnings.size)
  }
}
