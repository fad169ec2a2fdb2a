// Stand-in for the host's refactoring services: extract (a variable, a method...) and inline.
package fleet.common.code.extract

import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.SymbolLocation
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.extract.ExtractApi
import fleet.protocol.code.extract.ExtractTarget
import fleet.protocol.code.extract.RefactoringResultCandidate

interface ExtractService : ServiceEntity<ExtractApi>, ExtractApi {
  /** The kinds of extraction offered at [position] (first), and the others the service knows (second). */
  suspend fun getAvailableExtractTypes(position: SourcePosition): Pair<List<String>, List<String>>
  /** The expressions around [location] that [extractType] can extract, or why there are none. */
  suspend fun getExpressions(location: SymbolLocation, extractType: String): RpcResult<List<SymbolLocation>, String>
  /** Where the extracted declaration may go, and the occurrences of [expression] that it may replace. */
  suspend fun getTargetsAndOccurrences(expression: SymbolLocation, extractType: String): Pair<List<ExtractTarget>, List<SymbolLocation>>

  companion object : StandInEntityType<ExtractService>(ExtractService::class)
}

interface InlineService : ServiceEntity<InlineService> {
  suspend fun canInline(position: SourcePosition): Boolean
  /** The references that inlining the symbol at [location] would replace. */
  suspend fun getExpressions(location: SymbolLocation): List<SymbolLocation>
  suspend fun applyInline(location: SymbolLocation): List<RefactoringResultCandidate>

  companion object : StandInEntityType<InlineService>(InlineService::class)
}
