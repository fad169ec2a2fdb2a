/*
 * Checks errorsFromResponses on refactoring candidates wrapping a QuickFixResponse. A candidate
 * yields its error hint's text when nothing else it does but empty diffs changes text. Otherwise
 * it yields null.
 */
package fleet.frontend.code.extract

import andel.operation.Operation
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.extract.OccurrencesToChange
import fleet.protocol.code.extract.RefactoringResultCandidate
import fleet.util.UID
import kotlin.test.Test
import kotlin.test.assertEquals

class ErrorsFromResponsesTest {
  private fun candidate(vararg actions: DaemonApi.QuickFixResponseAction) =
    RefactoringResultCandidate("", OccurrencesToChange.All, DaemonApi.QuickFixResponse(actions.toList()))

  private val hint = DaemonApi.EditorHint("Cannot extract here", isError = true)
  private val emptyDiff = DaemonApi.ApplyDiffAction(GlobalDiff(emptyMap()))
  /**
   * diff carries one operation for a random document, so it counts as a real edit; emptyDiff names
   * no document at all.
   */
  private val diff = DaemonApi.ApplyDiffAction(GlobalDiff(mapOf(UID.random() to VersionedOperation(0, Operation.empty()))))

  @Test
  fun `a result is an error only when an error hint is all it would do besides navigating and empty diffs`() {
    assertEquals(listOf("Cannot extract here"), errorsFromResponses(listOf(candidate(hint))))
    assertEquals(listOf("Cannot extract here"), errorsFromResponses(listOf(candidate(emptyDiff, hint))))
    // A real diff beside the error hint makes the candidate no error, giving null.
    assertEquals(listOf(null), errorsFromResponses(listOf(candidate(diff, hint))))
    // A hint with isError false is no error either.
    assertEquals(listOf(null), errorsFromResponses(listOf(candidate(DaemonApi.EditorHint("Extracted", isError = false)))))
    // The same error from several results is told once.
    assertEquals(listOf("Cannot extract here"), errorsFromResponses(listOf(candidate(hint), candidate(hint))))
  }
}
