/*
 * Serializes an offsets navigation range as a two-field structure of longs, start and
 * endInclusive, and reads it back. Field indices 0 and 1 tie the descriptor, the encoder and the
 * decoder together, so all three must change in step.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.navigation.NavigationRange
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object NavigationRangeSerializer : KSerializer<NavigationRange.Offsets> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("NavigationRange") {
    element("start", Long.serializer().descriptor)
    element("endInclusive", Long.serializer().descriptor)
  }

  override fun serialize(encoder: Encoder, value: NavigationRange.Offsets) {
    encoder.encodeStructure(descriptor) {
      // endOffset is written under the element named endInclusive, and its value is passed through
      // unchanged.
      encodeLongElement(descriptor, 0, value.startOffset)
      encodeLongElement(descriptor, 1, value.endOffset)
    }
  }

  override fun deserialize(decoder: Decoder): NavigationRange.Offsets {
    return decoder.decodeStructure(descriptor) {
      // A field missing from the input keeps its default of 0, so input with no fields decodes as
      // Offsets(0, 0) rather than failing.
      var startOffset = 0L
      var endOffset = 0L
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> startOffset = decodeLongElement(descriptor, 0)
          1 -> endOffset = decodeLongElement(descriptor, 1)
          else -> throw SerializationException("Unexpected index: $index")
        }
      }
      NavigationRange.Offsets(startOffset, endOffset)
    }
  }
}
