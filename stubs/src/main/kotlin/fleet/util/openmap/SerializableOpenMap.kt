// Stand-in for the host's serializable open maps (fleet.util.openmap): values kept as JSON under string keys.
package fleet.util.openmap

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.builtins.serializer

private val openMapJson = Json { ignoreUnknownKeys = true; encodeDefaults = true }

/** A key whose value can be stored as JSON: [key] names it in the serialized form. */
open class SerializableKey<T, Domain>(val key: String, val serializer: KSerializer<T>) : Key<T, Domain> {
  override fun equals(other: Any?): Boolean = other is SerializableKey<*, *> && other.key == key
  override fun hashCode(): Int = key.hashCode()
  override fun toString(): String = "SerializableKey($key)"
}

/** A key in its serialized form: the key's name. */
typealias SerializedKey = String

/** A value in its serialized form. */
@Serializable
data class SerializedValue(val json: JsonElement) {
  fun <T> get(serializer: KSerializer<T>): T = openMapJson.decodeFromJsonElement(serializer, json)

  companion object {
    fun <T> fromDeserializedValue(value: T, serializer: KSerializer<T>): SerializedValue =
      SerializedValue(openMapJson.encodeToJsonElement(serializer, value))
  }
}

/** A map of [Domain] whose values are kept serialized under their keys' names. */
@Serializable
data class SerializableOpenMap<Domain>(val m: PersistentMapOfSerialized = persistentHashMapOf()) {
  operator fun <T> get(key: SerializableKey<T, in Domain>): T? = m[key.key]?.get(key.serializer)

  interface Mut<Domain> {
    fun <T : Any> set(key: SerializableKey<T, in Domain>, t: T)
  }

  companion object {
    fun <Domain> build(builder: Mut<Domain>.() -> Unit): SerializableOpenMap<Domain> {
      val b = persistentHashMapOf<String, SerializedValue>().builder()
      object : Mut<Domain> {
        override fun <T : Any> set(key: SerializableKey<T, in Domain>, t: T) {
          b[key.key] = SerializedValue.fromDeserializedValue(t, key.serializer)
        }
      }.builder()
      return SerializableOpenMap(b.build())
    }
  }
}

typealias PersistentMapOfSerialized = @Serializable(with = SerializedMapSerializer::class) PersistentMap<String, SerializedValue>

object SerializedMapSerializer : KSerializer<PersistentMap<String, SerializedValue>> {
  private val delegate = kotlinx.serialization.builtins.MapSerializer(String.serializer(), SerializedValue.serializer())
  override val descriptor = delegate.descriptor
  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: PersistentMap<String, SerializedValue>) = delegate.serialize(encoder, value)
  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): PersistentMap<String, SerializedValue> {
    val m = delegate.deserialize(decoder)
    return persistentHashMapOf<String, SerializedValue>().putAll(m)
  }
}
