/*
 * Defines the editor's local settings keys with default values, each built by a private helper
 * that prefixes the name with "editor.", limits it to the local location and attaches a type and
 * schema; a ContributionScope extension then contributes a settings block.
 */
package fleet.frontend.editor

import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import fleet.schema.common.ValueRangeSchema
import kotlin.reflect.typeOf
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope

/**
 * Each key is built when the object is first used, but its type and schema are computed lazily on
 * first access.
 */
object EditorSettingsKeys {
  val softWrapEnabled = editorKey("softWrapEnabled", false)

  val markupWithoutSmartMode = editorKey("markupWithoutSmartMode", true)

  val pulseEditorCaretWhenBusy = editorKey("pulseEditorCaretWhenBusy", true)

  val previewTab = editorKey("previewTab", true)

  val showTabs = editorKey("showTabs", true)

  val tabLimit = editorKey("tabLimit", 10)

  val showTooltipOnHover = editorKey("showTooltipOnHover", true)

  val honorCamelHumps = editorKey("honorCamelHumps", false)

  /**
   * An explicit range schema accepts only 1 to 100; the default 4 lies inside it.
   */
  val tabSize = editorKey("tabSize", 4, ValueRangeSchema(Int::class) { 1..100 })

  val indentStyle = editorKey("indentStyle", EditorIndentStyle.Spaces)

  val autoDetectIndentation = editorKey("autoDetectIndentation", true)

  // Local editor setting under the "editor." prefix; the schema falls back to one derived from the type and default value.
  private inline fun <reified T : Any> editorKey(name: String, value: T, schema: Schema? = null): SettingsKey<T> =
    SettingsKey(
      "editor.$name",
      value,
      lazy { typeOf<T>() },
      true,
      locations = setOf(SettingsLocation.LOCAL),
      schema = lazy { schema ?: schemaForType(typeOf<T>(), value) },
    )
}

/**
 * Passes editorSettingsBlock to settings within this scope.
 */
fun ContributionScope.editorSettingsKeysExt() {
  settings(editorSettingsBlock)
}
