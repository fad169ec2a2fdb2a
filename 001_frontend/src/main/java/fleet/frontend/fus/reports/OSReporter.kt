/*
 * Reports the operating system family and processor architecture of the frontend's machine as one
 * state event. report() maps the JVM's os.name and os.arch properties onto the fixed value lists
 * that the fields allow, then logs both values.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.log
import fleet.dock.connectors.fus.registerEvent

/** The group of the report on the operating system the frontend runs on. */
internal object OSReports {
  val EnvGroup: EventLogGroup = EventLogGroup("fleet.os", 1, EventLogGroup.Type.STATE, "Operating system")

  private val OsField = EventFields.String("os", listOf("Windows", "Mac", "Linux", "Other"), "operating system family")
  private val ArchField = EventFields.String("arch", listOf("x86_64", "aarch64", "other"), "processor architecture")

  val OsEvent = EnvGroup.registerEvent("os", OsField, ArchField, "operating system and architecture")
}

/** Reports the family and processor architecture of this machine's operating system. */
internal class OSReporter : StateReporter {
  override val type: StateReporterType = StateReporterType.application

  override val group: EventLogGroup
    get() = OSReports.EnvGroup

  override suspend fun report() {
    // A missing property becomes "", which matches no prefix and so reports "Other". Lowercasing
    // lets "Mac OS X" become "mac os x" and match the "mac" prefix.
    val osName = System.getProperty("os.name").orEmpty().lowercase()
    val os = when {
      osName.startsWith("windows") -> "Windows"
      osName.startsWith("mac") -> "Mac"
      osName.startsWith("linux") -> "Linux"
      else -> "Other"
    }
    // Both spellings of an architecture map to one allowed value, so "amd64" is sent as "x86_64".
    val arch = when (System.getProperty("os.arch").orEmpty().lowercase()) {
      "amd64", "x86_64" -> "x86_64"
      "aarch64", "arm64" -> "aarch64"
      else -> "other"
    }
    // The values follow the field order given at registration: os, then arch.
    log(OSReports.OsEvent, os, arch)
  }
}
