package fleet.frontend.settings.changer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** [value] encoded by [serializer] as JSON with [json]; null when it cannot be encoded. */
internal fun <T> serialize(value: T, serializer: KSerializer<T>, json: Json): JsonElement? =
  try {
    json.encodeToJsonElement(serializer, value)
  }
  catch (_: SerializationException) {
    null
  }
