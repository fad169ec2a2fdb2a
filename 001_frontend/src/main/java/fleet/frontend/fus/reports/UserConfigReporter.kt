/*
 * Application-level state reporter that logs one event per report. The event holds the JVM's
 * maximum heap and the machine's total physical memory, both in MB, the processor count, and the
 * anonymized file count from the downloaded stats entity.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.sun.management.OperatingSystemMXBean

import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.logVararg
import fleet.dock.connectors.fus.FieldValue
import fleet.kernel.rete.each
import fleet.kernel.rete.first

import java.lang.management.ManagementFactory

internal class UserConfigReporter : StateReporter {
  override val type: StateReporterType = StateReporterType.application
  override val group: EventLogGroup
    get() = UserConfigReports.eventGroup

  override suspend fun report() {
    val operatingSystem = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean::class.java)
    val runtime = Runtime.getRuntime()

    // Takes the first DownloadedStatsEntity and anonymizes its value before the file count is
    // read.
    val settingsNormalizer = each(DownloadedStatsEntity::class).first()
    val anonymized = settingsNormalizer.value.anonymize()

    val event = UserConfigReports.stateEvent
    event.logVararg(
      FieldValue(UserConfigReports.xmxField, runtime.maxMemory().toMB()),
      FieldValue(UserConfigReports.memoryField, operatingSystem.totalMemorySize.toMB()),
      FieldValue(UserConfigReports.procNumField, runtime.availableProcessors()),
      FieldValue(ProjectReports.ProjectStructureFieldsDescriptor.FilesCountField, anonymized.filesCount)
    )
  }

  /**
   * Truncating integer division twice: 3_221_225_472 bytes gives 3072, while 1_572_863 bytes gives
   * 1.
   */
  private fun Long.toMB(): Long = this@toMB / 1024 / 1024
}
