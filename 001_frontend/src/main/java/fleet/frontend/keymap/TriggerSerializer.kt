/*
 * Serializes a Trigger as a single string: encoding writes its ident, and decoding passes the
 * string to parseStringToTrigger to rebuild it.
 */
package fleet.frontend.keymap

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import noria.model.Trigger

internal object TriggerSerializer : KSerializer<Trigger> {
  override fun deserialize(decoder: Decoder): Trigger {
    val value = decoder.decodeString()
    return parseStringToTrigger(value)
  }

  /**
   * Declared as a primitive string, so formats such as JSON write a plain string value rather than
   * an object.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("trigger", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Trigger) {
    encoder.encodeString(value.getIdent())
  }

}
