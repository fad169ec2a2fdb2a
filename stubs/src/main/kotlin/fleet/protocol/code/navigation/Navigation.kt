// Stand-in for the host's fleet.protocol.code.navigation: places, definitions and usages of symbols that code
// navigation answers.
package fleet.protocol.code.navigation

import fleet.api.Location
import fleet.api.codeinsight.ProtocolIcon

/** A place in the code: where, a preview of its line, and a key of the code vision it comes from. */
/** The line a place is on, as shown: its text and the offset where the line starts. */
data class LinePreview(val linePreview: String, val lineStartOffset: Long)

data class Place(val location: Location, val linePreview: LinePreview?, val codeVisionIdKey: String? = null)

data class SymbolDefinition(val name: String, val location: Location, val icon: ProtocolIcon? = null, val codeVisionIdKey: String? = null)

data class Usage(val location: Location, val linePreview: String? = null)
