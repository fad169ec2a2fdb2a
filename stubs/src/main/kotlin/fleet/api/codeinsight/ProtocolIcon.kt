// Stand-in for the host's protocol icons (fleet.api.codeinsight): an icon named by id, which the frontend maps to a theme icon.
package fleet.api.codeinsight

import kotlinx.serialization.Serializable

@Serializable
data class ProtocolIcon(val id: String)

object StandardProtocolIcons {
  val variable = ProtocolIcon("variable")
  val function = ProtocolIcon("function")
  val field = ProtocolIcon("field")
  val file = ProtocolIcon("file")
}

object DebugProtocolIcons {
  val Watch = ProtocolIcon("debug.watch")
}
