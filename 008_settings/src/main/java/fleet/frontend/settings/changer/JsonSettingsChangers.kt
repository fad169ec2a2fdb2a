package fleet.frontend.settings.changer

import fleet.common.document.DocumentEntity
import fleet.common.settings.SettingsKey
import fleet.language.json.parser.JsonIndentOptions

/**
 * The one changer that writes settings into their JSON files.
 */
val jsonSettingsChanger: JsonSettingsChanger = JsonSettingsChanger()

/**
 * Writes [newValue] for [key] into [settingsDocument], checked against [oldValue], with the key's
 * own serializer. The values are those of the key's type.
 */
@Suppress("UNCHECKED_CAST")
suspend fun changePropertyGeneric(
  settingsChanger: JsonSettingsChanger,
  settingsDocument: DocumentEntity,
  key: SettingsKey<*>,
  oldValue: Any?,
  newValue: Any?,
) {
  val typedKey = key as SettingsKey<Any>
  settingsChanger.changePropertyWithSerializer(settingsDocument, typedKey, oldValue as Any, newValue as Any, typedKey.kSerializer)
}

@JvmName("changePropertyGenericOf")
suspend fun JsonSettingsChanger.changePropertyGeneric(
  settingsDocument: DocumentEntity,
  key: SettingsKey<*>,
  oldValue: Any?,
  newValue: Any?,
) {
  changePropertyGeneric(this, settingsDocument, key, oldValue, newValue)
}

/**
 * The indent the settings file already uses: the leading whitespace of its first indented line,
 * else four spaces; and its line separator.
 */
fun getJsonIndentOptions(documentEntity: DocumentEntity): JsonIndentOptions {
  val text = documentEntity.text.charSequence().toString()
  val indent = text.lineSequence()
                 .map { line -> line.takeWhile { it == ' ' || it == '\t' } }
                 .firstOrNull { it.isNotEmpty() } ?: "    "
  val lineSeparator = if (text.contains("\r\n")) "\r\n" else "\n"
  return JsonIndentOptions(indent, lineSeparator)
}
