// Stand-in for the host's FindSymbolService: a workspace service that finds symbols by name and resolves the
// symbol links of documentation.
package fleet.common.code.symbols

import fleet.api.SourcePosition
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.protocol.code.symbols.WorkspaceSymbol
import kotlinx.coroutines.flow.Flow

interface FindSymbolService : ServiceEntity<FindSymbolService> {
  /** The symbols whose names match [query], in batches as the service finds them. */
  fun findSymbols(query: String, primeSymbolsOnly: Boolean, includeNonProjectSymbols: Boolean, limit: Int): Flow<List<WorkspaceSymbol>>
  suspend fun findSymbolInDocumentation(uri: String, position: SourcePosition): SymbolDefinition?

  companion object : StandInEntityType<FindSymbolService>(FindSymbolService::class)
}
