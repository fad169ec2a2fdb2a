// Stand-in for the host's usage-statistics registration (fleet.common.fus): the event groups, state reporters and
// validation rules that plugins register, and logging their events; events go to an in-memory logger that keeps
// them only while reporting is allowed.
package fleet.common.fus

import com.jetbrains.fus.reporting.schema.EventId
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.dock.connectors.fus.FieldValue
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

private fun record(groupId: String, eventId: String, data: Map<String, Any?>) = fusEventLogger.log(groupId, eventId, data)

fun log(event: EventId) = record(event.group.id, event.id, emptyMap())
fun <T> log(event: EventId1<T>, value: T) = record(event.group.id, event.id, mapOf(event.field1.name to value))
fun <T1, T2> log(event: EventId2<T1, T2>, value1: T1, value2: T2) =
  record(event.group.id, event.id, mapOf(event.field1.name to value1, event.field2.name to value2))
fun <T1, T2, T3> log(event: EventId3<T1, T2, T3>, value1: T1, value2: T2, value3: T3) =
  record(event.group.id, event.id, mapOf(event.field1.name to value1, event.field2.name to value2, event.field3.name to value3))

@JvmName("logOnEventId") fun EventId.log() = log(this)
@JvmName("logOnEventId1") fun <T> EventId1<T>.log(value: T) = log(this, value)
@JvmName("logOnEventId2") fun <T1, T2> EventId2<T1, T2>.log(value1: T1, value2: T2) = log(this, value1, value2)
@JvmName("logOnEventId3") fun <T1, T2, T3> EventId3<T1, T2, T3>.log(value1: T1, value2: T2, value3: T3) = log(this, value1, value2, value3)

fun logVararg(event: VarargEventId<*>, vararg values: FieldValue<*>) =
  record(event.group.id, event.id, values.associate { it.field.name to it.value })

@JvmName("logVarargOnEvent")
fun VarargEventId<*>.logVararg(vararg values: FieldValue<*>) = logVararg(this, *values)
