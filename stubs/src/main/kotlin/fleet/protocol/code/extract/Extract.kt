// Stand-in for the host's fleet.protocol.code.extract: extracting an expression into a variable, constant or method
// (which occurrences change, the candidate results) and the call that performs it.
package fleet.protocol.code.extract

import fleet.api.SymbolLocation
import fleet.protocol.code.daemon.DaemonApi

sealed class OccurrencesToChange {
  object All : OccurrencesToChange()
  object SelectionOnly : OccurrencesToChange()
  /** The [occurrences] that the service picked, as [description] tells the user. */
  data class Custom(val occurrences: List<SymbolLocation>, val description: String) : OccurrencesToChange()
}

/** One way the extraction may go: its label, the occurrences it changes, and what applying it does. */
data class RefactoringResultCandidate(
  val label: String,
  val occurrences: OccurrencesToChange,
  val changesToApply: DaemonApi.QuickFixResponse,
)

/** Where the extracted declaration goes. */
data class ExtractTarget(val location: SymbolLocation, val name: String)

/** The extraction part of a code service. */
interface ExtractApi {
  suspend fun extract(expression: SymbolLocation, extractType: String, target: ExtractTarget): List<RefactoringResultCandidate>
}

suspend fun performExtract(
  service: ExtractApi,
  expression: SymbolLocation,
  extractType: String,
  target: ExtractTarget,
): List<RefactoringResultCandidate> = service.extract(expression, extractType, target)
