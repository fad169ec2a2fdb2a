package fleet.frontend.editor

import fleet.compose.theme.text.FontFeatureTag
import fleet.schema.common.ExactValueSchema
import fleet.schema.common.Schema
import fleet.schema.common.SchemaViolation
import fleet.schema.common.ValueSchema
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.intOrNull

/** Named sets of font features. */
object FontFeatures {
  enum class Kind {
    /** The font's own features, nothing added. */
    Default,
  }
}

/**
 * The OpenType features a user turns on or off for the code font, on top of the theme's and the ligatures setting:
 * either a map from feature tag to value (`{"zero": 1, "calt": "off"}`) or a list of entries (`["zero", "-calt", "cv01=2"]`).
 */
@Serializable(with = FontFeaturesSettingSerializer::class)
sealed class FontFeaturesSetting {
  /** The features as the text specs take them: tag to value. */
  abstract fun toFontFeatures(): kotlin.collections.Map<FontFeatureTag, Int>

  data class Map(val features: kotlin.collections.Map<String, JsonElement>) : FontFeaturesSetting() {
    override fun toFontFeatures(): kotlin.collections.Map<FontFeatureTag, Int> =
      features.mapNotNull { (tag, value) -> featureValue(value)?.let { FontFeatureTag(tag) to it } }.toMap()

    companion object {
      val schema: Schema by lazy { FontFeaturesSettingMapSchema() }

      /** A feature's value in the map form: on/off, a number or a boolean. */
      object Value {
        val schema: Schema by lazy { fleet.schema.common.schema(FontFeaturesSettingValueUnionBuilder) }

        object OnOffAlias {
          val schema: Schema by lazy { ExactValueSchema(String::class) { setOf(ON, OFF) } }
        }
      }
    }
  }

  data class List(val entries: kotlin.collections.List<Entry>) : FontFeaturesSetting() {
    override fun toFontFeatures(): kotlin.collections.Map<FontFeatureTag, Int> =
      entries.associate { FontFeatureTag(it.tag) to it.value }

    /** One feature of the list form; written as `tag`, `+tag`, `-tag`, `tag=N`, or as an object. */
    @Serializable
    data class Entry(val tag: String, val value: Int = 1) {
      companion object {
        val schema: Schema by lazy { FontFeaturesSettingEntrySchema() }

        /** The string form of an entry. */
        object ShorthandOrExplicit {
          val schema: Schema by lazy { PatternSchema(Regex("[+-]?$TAG_PATTERN(=\\d+)?"), "a font feature such as \"zero\", \"-calt\" or \"cv01=2\"") }

          fun parse(text: String): Entry? {
            if (!schema.check(fleet.schema.common.Checkable(text)).let { it is fleet.schema.common.SchemaCheckingSuccess }) return null
            return when {
              "=" in text -> Entry(text.substringBefore("=").trimStart('+', '-'), text.substringAfter("=").toInt())
              text.startsWith("-") -> Entry(text.drop(1), 0)
              text.startsWith("+") -> Entry(text.drop(1), 1)
              else -> Entry(text, 1)
            }
          }
        }
      }
    }

    companion object {
      val schema: Schema by lazy { FontFeaturesSettingListSchema() }
    }
  }

  companion object {
    const val ON: String = "on"
    const val OFF: String = "off"
    private const val TAG_PATTERN = "[a-zA-Z0-9]{4}"

    val schema: Lazy<Schema> = lazy { FontFeaturesSettingUnionSchema() }

    /** A feature tag: four letters or digits. */
    object Tag {
      val schema: Schema by lazy { PatternSchema(Regex(TAG_PATTERN), "a four-character font feature tag") }
    }

    operator fun invoke(kind: FontFeatures.Kind): FontFeaturesSetting = when (kind) {
      FontFeatures.Kind.Default -> List(emptyList())
    }

    internal fun featureValue(value: JsonElement): Int? {
      val primitive = value as? JsonPrimitive ?: return null
      return when {
        primitive.isString && primitive.content == ON -> 1
        primitive.isString && primitive.content == OFF -> 0
        primitive.isString -> null
        else -> primitive.intOrNull ?: primitive.booleanOrNull?.let { if (it) 1 else 0 }
      }
    }
  }
}

/** A string matching [pattern]. */
private class PatternSchema(private val pattern: Regex, private val what: String) : Schema() {
  override fun check(json: JsonElement, path: kotlin.collections.List<String>, violations: MutableList<SchemaViolation>) {
    val text = (json as? JsonPrimitive)?.takeIf { it.isString }?.content
    if (text == null || !pattern.matches(text)) violations += SchemaViolation(path, "Expected $what")
  }
}

/** Reads and writes the setting as the settings file holds it: a JSON object (map form) or array (list form). */
object FontFeaturesSettingSerializer : KSerializer<FontFeaturesSetting> {
  override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

  override fun serialize(encoder: Encoder, value: FontFeaturesSetting) {
    val json = when (value) {
      is FontFeaturesSetting.Map -> JsonObject(value.features)
      is FontFeaturesSetting.List -> JsonArray(value.entries.map { (encoder as JsonEncoder).json.encodeToJsonElement(it) })
    }
    encoder.encodeSerializableValue(JsonElement.serializer(), json)
  }

  override fun deserialize(decoder: Decoder): FontFeaturesSetting {
    val json = decoder.decodeSerializableValue(JsonElement.serializer())
    return when (json) {
      is JsonObject -> FontFeaturesSetting.Map(json.toMap())
      is JsonArray -> FontFeaturesSetting.List(json.mapNotNull { element ->
        when {
          element is JsonPrimitive && element.isString ->
            FontFeaturesSetting.List.Entry.Companion.ShorthandOrExplicit.parse(element.content)
          element is JsonObject -> (decoder as JsonDecoder).json.decodeFromJsonElement<FontFeaturesSetting.List.Entry>(element)
          else -> null
        }
      })
      else -> FontFeaturesSetting(FontFeatures.Kind.Default)
    }
  }
}
