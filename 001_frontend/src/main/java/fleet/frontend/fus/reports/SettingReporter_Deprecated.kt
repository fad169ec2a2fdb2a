/*
 * Reports settings through the events of the snapshot group from createSnapshotEventGroup. Each
 * event id is looked up as a SettingsEntity key, and its current or default value is turned into a
 * field value by valueForField. A non-null result is logged together with whether the value equals
 * the default.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.fus.StateReporter
import fleet.common.fus.StateReporterType
import fleet.common.log
import fleet.common.settings.queryAllSettingsKey
import fleet.frontend.settings.SettingsEntity

internal class SettingReporter_Deprecated : StateReporter {

  override val type: StateReporterType = StateReporterType.project

  override suspend fun report() {
    createSnapshotEventGroup().events.forEach { baseEventId ->
      val id = baseEventId as EventId2<Any, Boolean>
      val eventId = baseEventId.eventId
      val settingEntity = lookupOne(SettingsEntity::key, eventId)
      if (settingEntity != null) {
        val setting = settingEntity.setting ?: return@forEach
        val value = queryAllSettingsKey(setting).firstOrNull() ?: setting.defaultValue
        // The event's first declared field is taken as the one that carries the value.
        val valueField = baseEventId.fields.first()
        val fusValue = valueForField(id, valueField, value)
        if (fusValue != null) {
          log(id, fusValue, value == setting.defaultValue)
        }
      }
    }
  }

  override val group: EventLogGroup
    get() = createGroupStub()
}
