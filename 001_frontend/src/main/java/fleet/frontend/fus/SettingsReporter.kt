package fleet.frontend.fus

import com.jetbrains.fus.reporting.schema.EventField

/** How the usage statistics report the value of one setting: which values may be sent, and in which form. */
interface SettingsReporter {
  /** Whether [value] (the value as a string) may be reported. */
  fun isAllowedToReport(value: String): Boolean

  /** The form in which [value] is reported. */
  fun reportValue(value: Any): Any? = value.toString()

  /** The event field that carries the value, named [name]. */
  fun createValueField(name: String, description: String): EventField<*>?
}
