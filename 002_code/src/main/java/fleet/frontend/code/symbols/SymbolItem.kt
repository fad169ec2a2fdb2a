package fleet.frontend.code.symbols

import fleet.api.Location
import fleet.api.codeinsight.ProtocolIcon

/**
 * A symbol found by goto symbol / goto everywhere (toSymbolItem): its name and presentation, where
 * it is and the name of its file, and the group label of the list section it opens, if any.
 */
data class SymbolItem(
  val name: String,
  val presentableText: String?,
  val icon: ProtocolIcon?,
  val containerName: String?,
  val location: Location,
  val fileName: String?,
  val group: String?,
)
