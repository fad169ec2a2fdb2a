// Stand-in for the host's DocumentationService: a workspace service that renders the documentation of the symbol
// at a position.
package fleet.common.code.documentation

import fleet.api.SourcePosition
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity

interface DocumentationService : ServiceEntity<DocumentationService> {
  suspend fun getDocumentation(position: SourcePosition): String?

  companion object : StandInEntityType<DocumentationService>(DocumentationService::class)
}
