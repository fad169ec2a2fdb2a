// Stand-in for the host's usage-statistics registration (fleet.common.fus): the event groups, state reporters and
// validation rules that plugins register, and logging their events; events go to an in-memory logger that keeps
// them only while reporting is allowed.
package fleet.common.fus

import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.dock.connectors.fus.ValidationRule
import fleet.kernel.plugins.ContributionScope
import fleet.reporting.fus.api.FusEventLogger
import java.util.concurrent.CopyOnWriteArrayList

/** The logger that events of this process go to. */
val fusEventLogger: FusEventLogger = FusEventLogger()

/** What the plugins registered. */
object FusRegistry {
  val groups = CopyOnWriteArrayList<Pair<() -> EventLogGroup, FusApiKind>>()
  val stateReporters = CopyOnWriteArrayList<() -> StateReporter>()
  val validations = CopyOnWriteArrayList<Pair<String, () -> ValidationRule>>()
}

@Suppress("UNUSED_PARAMETER")
fun ContributionScope.eventLogGroup(group: () -> EventLogGroup, kind: FusApiKind, recordable: Boolean = false) {
  FusRegistry.groups.add(group to kind)
}

/** Whether a state reporter reports on the application or on a project. */
enum class StateReporterType { application, project }

/** Reports the state of something now and then, as events of its group. */
interface StateReporter {
  val type: StateReporterType
  val group: EventLogGroup
  suspend fun report()
}

fun ContributionScope.stateReporter(reporter: () -> StateReporter) {
  FusRegistry.stateReporters.add(reporter)
}

fun ContributionScope.customValidation(ruleId: String, rule: () -> ValidationRule) {
  FusRegistry.validations.add(ruleId to rule)
}
