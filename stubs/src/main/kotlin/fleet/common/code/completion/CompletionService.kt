// Stand-in for the host's CompletionService: a workspace service that answers code completion.
package fleet.common.code.completion

import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.completion.CompletionApi

interface CompletionService : ServiceEntity<CompletionApi>, CompletionApi {
  companion object : StandInEntityType<CompletionService>(CompletionService::class)
}
