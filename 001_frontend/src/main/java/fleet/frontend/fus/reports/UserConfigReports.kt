/*
 * Declares the state group that describes the user's machine and registers it together with its
 * reporter. The group's one event carries the fields that UserConfigFieldsDescriptor lists, and
 * that descriptor reads the fields declared above it. registerUserConfigEvents adds the group to
 * the main usage-statistics API and contributes UserConfigReporter's constructor as its state
 * reporter.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.LongEventField
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

/** The state group that describes the user's machine: memory, heap and processors. */
internal object UserConfigReports {
  val eventGroup: EventLogGroup = EventLogGroup(
    id = "fleet.user.config",
    version = 1,
    type = EventLogGroup.Type.STATE,
    description = "Configuration of the user's machine",
  )

  val xmxField: LongEventField = EventFields.Long("xmx", "Maximum heap size of the frontend, in MB")

  val memoryField: LongEventField = EventFields.Long("memory", "Total physical memory, in MB")

  val procNumField: IntEventField = EventFields.Int("procNum", "Number of available processors")

  /** Declared after the fields it reads. */
  val stateEvent: VarargEventId<UserConfigFieldsDescriptor> = eventGroup.registerEvent("state") { UserConfigFieldsDescriptor }

  object UserConfigFieldsDescriptor : FieldListDescription() {
    init {
      // The fields are listed in this order. The last one is the files-count field of
      // ProjectReports' descriptor, reused here rather than declared again.
      field(xmxField)
      field(memoryField)
      field(procNumField)
      field(ProjectReports.ProjectStructureFieldsDescriptor.FilesCountField)
    }
  }
}

/** Registers the machine configuration group and its state reporter. */
internal fun ContributionScope.registerUserConfigEvents() {
  eventLogGroup(UserConfigReports::eventGroup, FusApiKind.Main)
  // A constructor reference is passed here, not an instance.
  stateReporter(::UserConfigReporter)
}
