/*
 * Parses a JSON array into a list of LayoutInfo18 values with kotlinx.serialization; malformed
 * input makes decoding throw.
 */
package fleet.frontend.layout.recovery

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

suspend
fun decodeLayoutInfo18(layout18: String): List<LayoutInfo18> {
  val layouts = Json.decodeFromString(
    ListSerializer(LayoutInfo18.serializer()),
    layout18
  )
  return layouts
}
