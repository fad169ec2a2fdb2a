/*
 * Like EncodeToJsonOne, a function object that encodes values into a JsonElement through the given
 * serializer and defaultJson.
 */
package fleet.frontend.debug

import fleet.util.serialization.defaultJson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

class EncodeToJsonTwo<T : Any>(
  private val kserializer: KSerializer<T>,
) : (T) -> JsonElement {
  override fun invoke(value: T): JsonElement {
    return defaultJson.encodeToJsonElement(kserializer, value)
  }
}
