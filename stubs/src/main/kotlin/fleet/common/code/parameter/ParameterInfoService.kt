// Stand-in for the host's ParameterInfoService: a workspace service that tells the parameters of the call at a
// position.
package fleet.common.code.parameter

import fleet.api.SourcePosition
import fleet.common.run.StandInEntityType
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.parameterInfo.ParameterInfoResult

interface ParameterInfoService : ServiceEntity<ParameterInfoService> {
  suspend fun getParameterInfo(position: SourcePosition): List<ParameterInfoResult>?
  suspend fun getUpdatedParameterInfo(position: SourcePosition, originalPosition: SourcePosition): List<ParameterInfoResult>?

  companion object : StandInEntityType<ParameterInfoService>(ParameterInfoService::class)
}
