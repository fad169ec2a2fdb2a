// Stand-in for the host's fleet.protocol.code.presentation.TargetPresentation: how a navigation target is listed.
package fleet.protocol.code.presentation

import fleet.api.Location
import fleet.api.codeinsight.ProtocolIcon

data class TargetPresentation(
  val presentableText: String,
  val containerText: String?,
  val locationText: String?,
  val icon: ProtocolIcon?,
  val location: Location,
)
