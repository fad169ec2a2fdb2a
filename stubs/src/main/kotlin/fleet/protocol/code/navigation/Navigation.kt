// Stand-in for the host's fleet.protocol.code.navigation: places, definitions and usages of symbols that code
// navigation answers.
package fleet.protocol.code.navigation

import fleet.api.Location
import fleet.api.codeinsight.ProtocolIcon

/** A place in the code: where, a preview of its line, and a key of the code vision it comes from. */
data class Place(val location: Location, val linePreview: String?, val codeVisionIdKey: String? = null)

data class SymbolDefinition(val name: String, val location: Location, val icon: ProtocolIcon? = null, val codeVisionIdKey: String? = null)

data class Usage(val location: Location, val linePreview: String? = null)
