// Stand-in for the host's usage-statistics schema (com.jetbrains.fus.reporting.schema): event groups,
// typed event fields and event ids, as descriptions of what may be reported.
package com.jetbrains.fus.reporting.schema

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class EventField<T>(val name: String, val description: String?)

class BooleanEventField(name: String, description: String?) : EventField<Boolean>(name, description)
class IntEventField(name: String, description: String?) : EventField<Int>(name, description)
class LongEventField(name: String, description: String?) : EventField<Long>(name, description)
class FloatEventField(name: String, description: String?) : EventField<Float>(name, description)
/** A string field; [allowedValues] and [rule] say which values may be reported (null: any). */
open class StringEventField(name: String, description: String?, open val allowedValues: List<String>? = null, val rule: String? = null) :
  EventField<String>(name, description)
class StringListEventField(name: String, description: String?, val allowedValues: List<String>? = null, val rule: String? = null) :
  EventField<List<String>>(name, description)
class EnumEventField<E : Enum<*>>(name: String, val enumClass: Class<E>, description: String?) : EventField<E>(name, description)
/** A list of objects, each described by the fields of [description]. */
class ObjectListEventField<D : FieldListDescription>(name: String, val fields: () -> D, description: String?) :
  EventField<List<FieldsValues>>(name, description)
/** A list of single values of [field]. */
class ObjectListEventField1<T>(name: String, val field: EventField<T>, description: String?) : EventField<List<T>>(name, description)
/** A list of pairs of values of [field1] and [field2]. */
class ObjectListEventField2<T1, T2>(name: String, val field1: EventField<T1>, val field2: EventField<T2>, description: String?) :
  EventField<List<Pair<T1, T2>>>(name, description)

/** The values of the fields of one object: field name to value. */
typealias FieldsValues = Map<String, Any?>

/** A list of fields that an event or object carries; subclasses call [field] in their init blocks. */
abstract class FieldListDescription {
  private val _fields = mutableListOf<EventField<*>>()
  val fields: List<EventField<*>> get() = _fields

  /** Adds [f] to this list; as a delegate it keeps the field's last value. */
  fun <T> field(f: EventField<T>): ReadWriteProperty<Any?, T?> {
    _fields.add(f)
    return object : ReadWriteProperty<Any?, T?> {
      private var value: T? = null
      override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value
      override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) { this.value = value }
    }
  }
}

/** Constructors of fields; several accept their first parameter under more than one name. */
object EventFields {
  fun Boolean(name: String, description: String? = null) = BooleanEventField(name, description)
  /**
   * Each overload with a trailing vararg ignores it and builds the same field as the plain form;
   * the platform's EventFields has no such parameter.
   */
  fun Boolean(id: String, description: String? = null, vararg alt: Unit) = BooleanEventField(id, description)
  fun Int(name: String, description: String? = null) = IntEventField(name, description)
  fun Int(id: String, description: String? = null, vararg alt: Unit) = IntEventField(id, description)
  fun Long(name: String, description: String? = null) = LongEventField(name, description)
  fun Long(id: String, description: String? = null, vararg alt: Unit) = LongEventField(id, description)
  fun Float(name: String, description: String? = null) = FloatEventField(name, description)
  fun Float(id: String, description: String? = null, vararg alt: Unit) = FloatEventField(id, description)
  fun String(name: String, values: List<String>, description: String? = null) = StringEventField(name, description, values)
  fun StringList(name: String, values: List<String>, description: String? = null) = StringListEventField(name, description, values)
  fun AnonymizedId(name: String, description: String? = null) = StringEventField(name, description, rule = "hash")
  fun <E : Enum<*>> Enum(name: String, enumClass: Class<E>, description: String? = null) = EnumEventField(name, enumClass, description)

  fun StringValidatedByCustomRule(name: String, ruleId: String, description: String? = null) =
    StringEventField(name, description, rule = ruleId)
  fun StringValidatedByCustomRule(id: String, ruleId: String, description: String? = null, vararg alt: Unit) =
    StringEventField(id, description, rule = ruleId)
  fun StringListValidatedByCustomRule(fieldName: String, ruleId: String, description: String? = null) =
    StringListEventField(fieldName, description, rule = ruleId)
  fun StringValidatedByRegexp(name: String, regexpRef: String, description: String? = null) =
    StringEventField(name, description, rule = "regexp:$regexpRef")
  fun StringValidatedByInlineRegexp(fieldId: String, regRxp: String, description: String? = null) =
    StringEventField(fieldId, description, rule = "regexp#$regRxp")

  fun <D : FieldListDescription> ObjectList(name: String, fields: () -> D, description: String? = null) =
    ObjectListEventField(name, fields, description)
  fun <T> ObjectList(name: String, field: EventField<T>, description: String? = null) = ObjectListEventField1(name, field, description)
  fun <T1, T2> ObjectList(name: String, field1: EventField<T1>, field2: EventField<T2>, description: String? = null) =
    ObjectListEventField2(name, field1, field2, description)
}

/** A group of events, registered under [id] at [version]. */
class EventLogGroup(val id: String, val version: Int, val type: Type = Type.COUNTER, val description: String? = null,
                    val recorder: String? = null) {
  /**
   * Both secondary constructors ignore the trailing vararg, which the platform's EventLogGroup
   * does not have, and leave recorder null.
   */
  constructor(groupId: String, groupVersion: Int, type: Type = Type.COUNTER, description: String? = null, vararg alt: Unit) :
    this(groupId, groupVersion, type, description, null as String?)
  constructor(groupId: String, version: Int, type: Type = Type.COUNTER, description: String? = null, vararg alt: Int) :
    this(groupId, version, type, description, null as String?)

  enum class Type { COUNTER, STATE }

  private val _events = mutableListOf<BaseEventId>()
  val events: List<BaseEventId> get() = _events

  /** Adds [event] to this group; called by the event ids' constructors. */
  fun register(event: BaseEventId) {
    _events.add(event)
  }

  fun registerEvent(id: String, description: String? = null): EventId = EventId(this, id, description)
  fun <T> registerEvent(id: String, field: EventField<T>, description: String? = null): EventId1<T> =
    EventId1(this, id, field, description)
  fun <T1, T2> registerEvent(id: String, field1: EventField<T1>, field2: EventField<T2>, description: String? = null): EventId2<T1, T2> =
    EventId2(this, id, field1, field2, description)
  fun <T1, T2, T3> registerEvent(
    id: String, field1: EventField<T1>, field2: EventField<T2>, field3: EventField<T3>, description: String? = null,
  ): EventId3<T1, T2, T3> = EventId3(this, id, field1, field2, field3, description)
  fun <D : FieldListDescription> registerEvent(id: String, description: String? = null, eventSpecBlock: () -> D): VarargEventId<D> =
    VarargEventId(this, id, eventSpecBlock(), description)
}

/**
 * Event ids in this stub only register with their group and list their fields; the platform's
 * event ids also log events, which these cannot.
 */
abstract class BaseEventId(val group: EventLogGroup, val id: String, val description: String?) {
  init {
    group.register(this)
  }

  abstract val fields: List<EventField<*>>

  /** The event's id, under the name some callers read. */
  val eventId: String get() = id
}

class EventId(group: EventLogGroup, id: String, description: String? = null) : BaseEventId(group, id, description) {
  override val fields: List<EventField<*>> get() = emptyList()
}

class EventId1<T>(group: EventLogGroup, id: String, val field1: EventField<T>, description: String? = null) :
  BaseEventId(group, id, description) {
  override val fields: List<EventField<*>> get() = listOf(field1)
}

class EventId2<T1, T2>(group: EventLogGroup, id: String, val field1: EventField<T1>, val field2: EventField<T2>, description: String? = null) :
  BaseEventId(group, id, description) {
  override val fields: List<EventField<*>> get() = listOf(field1, field2)
}

class EventId3<T1, T2, T3>(group: EventLogGroup, id: String, val field1: EventField<T1>, val field2: EventField<T2>,
                           val field3: EventField<T3>, description: String? = null) : BaseEventId(group, id, description) {
  override val fields: List<EventField<*>> get() = listOf(field1, field2, field3)
}

/** An event whose fields are those of a [FieldListDescription]. */
class VarargEventId<D : FieldListDescription>(group: EventLogGroup, id: String, val descriptor: D, description: String? = null) :
  BaseEventId(group, id, description) {
  override val fields: List<EventField<*>> get() = descriptor.fields
}
