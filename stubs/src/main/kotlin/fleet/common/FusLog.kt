// Stand-in for the host's logging of usage-statistics events (fleet.common.log, logVararg): each event goes to the
// in-memory logger of fleet.common.fus, which keeps it only while reporting is allowed.
package fleet.common

import com.jetbrains.fus.reporting.schema.EventId
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.common.fus.fusEventLogger
import fleet.dock.connectors.fus.FieldValue

private fun record(groupId: String, eventId: String, data: Map<String, Any?>) = fusEventLogger.log(groupId, eventId, data)

fun log(event: EventId) = record(event.group.id, event.id, emptyMap())
fun <T> log(event: EventId1<T>, value: T) = record(event.group.id, event.id, mapOf(event.field1.name to value))
fun <T1, T2> log(event: EventId2<T1, T2>, value1: T1?, value2: T2?) =
  record(event.group.id, event.id, mapOf(event.field1.name to value1, event.field2.name to value2))
fun <T1, T2, T3> log(event: EventId3<T1, T2, T3>, value1: T1, value2: T2, value3: T3) =
  record(event.group.id, event.id, mapOf(event.field1.name to value1, event.field2.name to value2, event.field3.name to value3))

@JvmName("logOnEventId") fun EventId.log() = log(this)
@JvmName("logOnEventId1") fun <T> EventId1<T>.log(value: T) = log(this, value)
@JvmName("logOnEventId2") fun <T1, T2> EventId2<T1, T2>.log(value1: T1?, value2: T2?) = log(this, value1, value2)
@JvmName("logOnEventId3") fun <T1, T2, T3> EventId3<T1, T2, T3>.log(value1: T1, value2: T2, value3: T3) = log(this, value1, value2, value3)

fun logVararg(event: VarargEventId<*>, vararg values: FieldValue<*>) =
  record(event.group.id, event.id, values.associate { it.field.name to it.value })

@JvmName("logVarargOnEvent")
fun VarargEventId<*>.logVararg(vararg values: FieldValue<*>) = logVararg(this, *values)
