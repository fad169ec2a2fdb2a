/*
 * Parses a JSON array string into a list of WindowEntityData with the generated serializer;
 * malformed JSON throws.
 */
package fleet.frontend.layout.recovery

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

suspend
fun decodeWindowEntities(layoutStr: String): List<WindowEntityData> {
  val windows = Json.decodeFromString(
    ListSerializer(WindowEntityData.serializer()),
    layoutStr
  )
  return windows
}
