/*
 * Reads and writes the beep setting as JSON through a hand-written serializer. The two fixed
 * choices become the strings "never" and "always", and Complex becomes an object with an
 * "excluded" and an "included" array of chord strings. Reading accepts only those shapes, skips
 * chords that do not parse, and throws on any other value.
 */
package fleet.frontend

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import noria.ui.events.Chord

/**
 * When the app beeps at input nothing handled: never, always, or (Complex) for every chord but the
 * [Complex.excluded] ones, or only for the [Complex.included] ones when that list is given. In the
 * settings file: "never", "always", or an object with lists of chords in keymap form.
 */
@Serializable(with = UnhandledInputBeepConfigurationSerializer::class)
sealed class UnhandledInputBeepConfiguration {
  data object Never : UnhandledInputBeepConfiguration()
  data object BeepForAllUnhandledInput : UnhandledInputBeepConfiguration()
  /**
   * A null list is written as JSON null and is read back from a missing, null or non-array key, so
   * an empty object gives Complex(null, null).
   */
  data class Complex(val excluded: List<Chord>? = null, val included: List<Chord>? = null) : UnhandledInputBeepConfiguration()
}

internal object UnhandledInputBeepConfigurationSerializer : KSerializer<UnhandledInputBeepConfiguration> {
  /**
   * No elements are described, because both directions work on whole JSON elements.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("fleet.frontend.UnhandledInputBeepConfiguration")

  private fun chords(list: List<Chord>?): JsonElement =
    list?.let { JsonArray(it.map { chord -> JsonPrimitive(chord.toString()) }) } ?: JsonNull

  /**
   * Accepts the keymap parser's answer either as a Chord or as a Result wrapping one; a failed
   * Result or any other value yields null.
   */
  private fun parseChord(text: String): Chord? = when (val parsed: Any? = Chord.fromKeymapRepresentation(text)) {
    is Chord -> parsed
    is Result<*> -> parsed.getOrNull() as? Chord
    else -> null
  }

  /**
   * Null or unparseable entries are skipped rather than failing the whole setting, but an entry
   * that is itself an object or array makes jsonPrimitive throw.
   */
  private fun chords(element: JsonElement?): List<Chord>? =
    (element as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull?.let(::parseChord) }

  /**
   * The encoder cast means only a JSON format can write this setting; any other encoder fails with
   * ClassCastException.
   */
  override fun serialize(encoder: Encoder, value: UnhandledInputBeepConfiguration) {
    val element = when (value) {
      UnhandledInputBeepConfiguration.Never -> JsonPrimitive("never")
      UnhandledInputBeepConfiguration.BeepForAllUnhandledInput -> JsonPrimitive("always")
      is UnhandledInputBeepConfiguration.Complex -> JsonObject(mapOf("excluded" to chords(value.excluded), "included" to chords(value.included)))
    }
    (encoder as JsonEncoder).encodeJsonElement(element)
  }

  /**
   * A JSON null is a JsonPrimitive with null content, so it falls to the throwing branch, as do
   * strings such as "sometimes" and any array.
   */
  override fun deserialize(decoder: Decoder): UnhandledInputBeepConfiguration =
    when (val element = (decoder as JsonDecoder).decodeJsonElement()) {
      is JsonPrimitive -> when (element.contentOrNull) {
        "never" -> UnhandledInputBeepConfiguration.Never
        "always" -> UnhandledInputBeepConfiguration.BeepForAllUnhandledInput
        else -> throw IllegalArgumentException("Unknown beep configuration: $element")
      }
      is JsonObject -> UnhandledInputBeepConfiguration.Complex(chords(element["excluded"]), chords(element["included"]))
      else -> throw IllegalArgumentException("Unknown beep configuration: $element")
    }
}
