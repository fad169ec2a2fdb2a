// Stand-in for the host's unique id (fleet.util.UID): a random string id, serializable as its string.
package fleet.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = UID.Serializer::class)
data class UID(val id: String) {
  override fun toString(): String = id

  /** The id derived from this one by [suffix] (the same for the same pair). */
  operator fun plus(suffix: String): UID = UID(id + suffix)

  companion object {
    fun random(): UID = UID(java.util.UUID.randomUUID().toString())
    fun fromString(s: String): UID = UID(s)
  }

  object Serializer : KSerializer<UID> {
    override val descriptor = PrimitiveSerialDescriptor("fleet.util.UID", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: UID) = encoder.encodeString(value.id)
    override fun deserialize(decoder: Decoder): UID = UID(decoder.decodeString())
  }
}
