package fleet.frontend.settings

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.fus.SettingsReporter

/** Reports int settings: any int value, as an int field. */
object AllowedIntReporter : SettingsReporter {
  override fun isAllowedToReport(value: String): Boolean = value.toIntOrNull() != null

  override fun reportValue(value: Any): Any? = (value as? Number)?.toInt()

  override fun createValueField(name: String, description: String): EventField<*> = EventFields.Int(name, description)
}

/** Reporting of font settings: only the names of the fonts that come with the editor are reported. */
object FontReports {
  /** The font families that come with the editor: the default editor font. */
  val FONT_NAMES: List<String> by lazy { listOf(EditorRenderingSettingsKeys.fontFamily.defaultValue) }

  /** A reporter that lets through only the values among [allowed]. */
  fun createReporter(allowed: List<String>): SettingsReporter = object : SettingsReporter {
    override fun isAllowedToReport(value: String): Boolean = value in allowed

    override fun createValueField(name: String, description: String): EventField<*> = EventFields.String(name, allowed, description)
  }
}
