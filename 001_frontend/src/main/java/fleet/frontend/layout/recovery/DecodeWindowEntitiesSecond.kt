/*
 * Does the same decoding as decodeWindowEntities, turning a JSON array into WindowEntityData
 * values; an empty array yields an empty list.
 */
package fleet.frontend.layout.recovery

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

suspend
fun decodeWindowEntitiesSecond(layoutStr: String): List<WindowEntityData> {
  val windows = Json.decodeFromString(
    ListSerializer(WindowEntityData.serializer()),
    layoutStr
  )
  return windows
}
