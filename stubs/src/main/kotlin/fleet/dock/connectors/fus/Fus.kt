// Stand-in for the host's fleet.dock.connectors.fus: registering usage-statistics events in a group, the values
// of their fields, the custom validation rules of field values, and logging an event.
package fleet.dock.connectors.fus

import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventId
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.reporting.fus.api.FusEventLogger

/** Which usage-statistics service a group reports to. */
enum class FusApiKind { Main }

/** A value of one field of an event. */
/** A value of [field]; the field is read covariantly, so an object list may take the list of maps its callers build. */
data class FieldValue<T>(val field: EventField<out T>, val value: T)

fun EventLogGroup.registerEvent(id: String, description: String? = null): EventId = EventId(this, id, description)
fun <T> EventLogGroup.registerEvent(id: String, field: EventField<T>, description: String? = null): EventId1<T> =
  EventId1(this, id, field, description)
fun <T1, T2> EventLogGroup.registerEvent(id: String, field1: EventField<T1>, field2: EventField<T2>, description: String? = null): EventId2<T1, T2> =
  EventId2(this, id, field1, field2, description)
fun <T1, T2, T3> EventLogGroup.registerEvent(
  id: String, field1: EventField<T1>, field2: EventField<T2>, field3: EventField<T3>, description: String? = null,
): EventId3<T1, T2, T3> = EventId3(this, id, field1, field2, field3, description)

/** An event whose fields are those of the description that [eventSpecBlock] gives; callers name the block differently. */
fun <D : FieldListDescription> EventLogGroup.registerEvent(id: String, description: String? = null, eventSpecBlock: () -> D): VarargEventId<D> =
  VarargEventId(this, id, eventSpecBlock(), description)
@JvmName("registerEventCreateDescriptor")
fun <D : FieldListDescription> EventLogGroup.registerEvent(id: String, description: String? = null, vararg alt: Unit, createDescriptor: () -> D): VarargEventId<D> =
  VarargEventId(this, id, createDescriptor(), description)
@JvmName("registerEventFactory")
fun <D : FieldListDescription> EventLogGroup.registerEvent(id: String, description: String? = null, vararg alt: Int, factory: () -> D): VarargEventId<D> =
  VarargEventId(this, id, factory(), description)

/** Logs [event] with [values] to [logger] (which keeps it only while reporting is allowed). */
fun logVararg(event: VarargEventId<*>, logger: FusEventLogger, workspaceId: Any?, vararg values: FieldValue<*>) {
  logger.log(event.group.id, event.id, values.associate { it.field.name to it.value } + ("workspace" to workspaceId?.toString()))
}

/** What a validation rule knows of the event whose value it checks. */
class EventContext(val eventId: String, val data: Map<String, Any?> = emptyMap()) {
  /** The event's field values by field name (the same map as [data]). */
  val eventData: Map<String, Any?> get() = data
}

enum class ValidationResult { ACCEPTED, REJECTED }

/** A custom rule that says whether a field value may be reported. */
interface ValidationRule {
  fun validate(data: String, context: EventContext): ValidationResult

  companion object {
    /** Whether [owner] (an entity of a plugin) comes from a plugin whose values may be reported: none here. */
    fun isFromAllowedPlugin(owner: Any?): Boolean = false
  }
}
