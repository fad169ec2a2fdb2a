/*
 * Builds the state-type event group for setting snapshots and turns setting values into loggable
 * field values. createSnapshotEventGroup walks every known setting and registers an event named
 * after its key, carrying a value field and an isDefault boolean. Settings for which no value
 * field type can be chosen get no event. valueForField later finds the setting's entity by the
 * event id and returns the value to log: it prefers the entity's own reporter and otherwise casts
 * the value to match the field's type. registerSettingReporter_Deprecated adds the group factory
 * and the state reporter to a contribution scope.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.BaseEventId
import com.jetbrains.fus.reporting.schema.BooleanEventField
import com.jetbrains.fus.reporting.schema.EventField
import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FloatEventField
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.StringEventField
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.fus.eventLogGroup
import fleet.common.fus.stateReporter
import fleet.common.settings.SettingsKey
import fleet.dock.connectors.fus.FusApiKind
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.settings.SettingsEntity
import fleet.frontend.settings.allSettings
import fleet.frontend.settings.reporter
import fleet.kernel.plugins.ContributionScope
import fleet.schema.common.EnumSchema
import fleet.schema.common.ExactValueSchema

import kotlinx.serialization.descriptors.PrimitiveKind

/**
 * Group id "fleet.settings" at version 168, of STATE type; each call constructs a new group, so
 * registrations on one group never reach another.
 */
internal fun createGroupStub(): EventLogGroup = EventLogGroup("fleet.settings", 168, EventLogGroup.Type.STATE)

internal fun createSnapshotEventGroup(): EventLogGroup {
  val group = createGroupStub()
  for (setting in allSettings()) {
    // The returned event id is ignored here; a null result just means that setting is left out of
    // the snapshot.
    group.registerAsEvent(setting)
  }
  return group
}

private val BUILTINS = listOf(String::class, Byte::class, Short::class, Int::class, Long::class, Float::class, Double::class, Boolean::class)

private fun EventLogGroup.registerAsEvent(settingsKey: SettingsKey<*>): BaseEventId? {
  val eventName = settingsKey.key
  val isDefaultField = EventFields.Boolean("isDefault")
  // The value field comes from the first rule that yields non-null: a fixed set of numeric keys,
  // then the setting's own reporter, then boolean serializers, then exact-value or enum schemas,
  // then any other primitive.
  val vField: EventField<*>? = (settingsKey as? SettingsKey<Any>)?.run {
    when (settingsKey) {
      FleetFrontendSettingsKeys.zoomLevel, EditorRenderingSettingsKeys.lineSpacing, EditorRenderingSettingsKeys.fontSize -> EventFields.Float(VALUE_FIELD_NAME, "setting actual value")
      EditorSettingsKeys.tabSize -> EventFields.Int(VALUE_FIELD_NAME, "setting actual value")
      else -> null
    }
  } ?: settingsKey.reporter()?.createValueField(VALUE_FIELD_NAME, "setting actual value")
  ?: (settingsKey as? SettingsKey<Any>)?.let {
    when (it.kSerializer.descriptor.kind) {
      PrimitiveKind.BOOLEAN -> EventFields.Boolean(VALUE_FIELD_NAME, "setting actual value")
      else -> null
    }
  }
  ?: (settingsKey as? SettingsKey<Any> )?.let {
    val schema = it.schema
    // when (true) runs the first branch whose condition holds; an exact-value string or an enum
    // schema gets an allow-list made of each variant's toString text.
    when (true) {
      ((schema is ExactValueSchema<*> && it.kSerializer.descriptor.kind == PrimitiveKind.STRING) || settingsKey.schema is EnumSchema) -> {
        EventFields.String(VALUE_FIELD_NAME, (schema as ExactValueSchema<*>).variants.map { variant -> variant.toString() }, "setting actual value" )
      }
      else -> {
        // Any other primitive gets a two-entry allow-list, the default value's text plus
        // unknownValue; non-primitive serializers get no field and so no event.
        when (it.kSerializer.descriptor.kind) {
          is PrimitiveKind -> EventFields.String(VALUE_FIELD_NAME, listOf(settingsKey.defaultValue.toString(), unknownValue))
          else -> null
        }
      }
    }
  }

  return vField?.let {
    // Each event carries two fields, in order: the value field, then isDefault.
    registerEvent(eventName, it, isDefaultField)
  }
}

private const val unknownValue = "unknown value"

private const val VALUE_FIELD_NAME = "value"

internal fun valueForField(event: EventId2<Any, Boolean>, valueField: EventField<*>, value: Any): Any? {
  // The settings entity registered under the event's key; more than one match is an error
  val key = event.eventId
  var single: Any? = null
  var found = false
  for (element in lookupImpl(DbContext.threadBound.impl, SettingsEntity::key, key, SettingsEntity::class)) {
    require(!found) {
      "Collection contains more than one matching element: $single, $element  searched prop ${SettingsEntity::key} and value $key"
    }
    single = element
    found = true
  }
  val reporter = (single as SettingsEntity?)?.reporter
  return reporter?.run {
    // The reporter is used only if it can build a field; the probe's name and description are
    // throwaway. If reportValue returns null, the type-based cast below still applies.
    if (createValueField("deprecated", "") != null) {
      reportValue(value)
    } else {
      null
    }
  } ?: when (valueField) {
    is FloatEventField -> value as? Float
    is IntEventField -> value as? Int
    is BooleanEventField -> value as? Boolean
    is StringEventField -> value.toString()
    else -> null
  }
}

fun ContributionScope.registerSettingReporter_Deprecated() {
  // Passes the group factory as a function reference rather than a built group;
  // SettingReporter_Deprecated supplies the state values.
  eventLogGroup(::createSnapshotEventGroup, FusApiKind.Main, true)
  stateReporter { SettingReporter_Deprecated() }
}
