package fleet.frontend.ui.workspaces

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.LongEventField
import com.jetbrains.fus.reporting.schema.StringEventField

object CollaborationReports {
  /**
   * Group name, field names and event ids form the reported schema; renaming any of them changes
   * what collected data contains.
   */
  internal val eventGroup: EventLogGroup = EventLogGroup(
    "collaboration",
    1,
    EventLogGroup.Type.COUNTER,
  )

  private val SessionIdField: StringEventField = EventFields.AnonymizedId("session_id")
  private val MaxParticipantsCountField: IntEventField = EventFields.Int("max_participants_count")
  private val TotalDurationMsField: LongEventField = EventFields.Long("total_duration_ms")
  private val ParticipantsCountField: IntEventField = EventFields.Int("participants_count")

  /**
   * All three events carry SessionIdField, so records from one session can be matched together.
   */
  internal val sessionStartEvent: EventId1<String> = eventGroup.registerEvent("session.start", SessionIdField)
  /**
   * Values must be passed in this order: session id, maximum participant count, total duration in
   * milliseconds.
   */
  internal val sessionFinishEvent: EventId3<String, Int, Long> = eventGroup.registerEvent("session.finish", SessionIdField, MaxParticipantsCountField, TotalDurationMsField)
  internal val userCountEvent: EventId2<String, Int> = eventGroup.registerEvent("user.count.changed", SessionIdField, ParticipantsCountField)
}
