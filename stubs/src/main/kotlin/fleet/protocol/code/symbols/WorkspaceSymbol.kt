// Stand-in for the host's fleet.protocol.code.symbols.WorkspaceSymbol: a symbol found by a workspace-wide search.
package fleet.protocol.code.symbols

import fleet.api.Location
import fleet.api.codeinsight.ProtocolIcon

data class WorkspaceSymbol(
  val name: String,
  val presentableText: String,
  val icon: ProtocolIcon?,
  val containerName: String?,
  val location: Location,
)
