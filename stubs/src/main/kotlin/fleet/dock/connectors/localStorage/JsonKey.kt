// Stand-in for the host's fleet.dock.connectors.localStorage: values kept in local storage as JSON.
package fleet.dock.connectors.localStorage

import fleet.dock.api.LocalStorage
import fleet.dock.api.LocalStorageKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

data class JsonKey<T>(val key: LocalStorageKey, val serializer: KSerializer<T>)

fun <T> LocalStorage.getJsonOrNull(key: JsonKey<T>): T? =
  get(key.key)?.let { runCatching { Json.decodeFromString(key.serializer, it) }.getOrNull() }

fun <T> LocalStorage.putJson(key: JsonKey<T>, value: T) = put(key.key, Json.encodeToString(key.serializer, value))
