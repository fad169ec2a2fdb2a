/*
 * Tracks shared-workspace sessions for usage statistics through two workers. One creates a
 * statistics entity when the workspace is published, deletes it on unpublish, and logs session
 * start and finish; the other raises the entity's peak active-user count and logs each new count.
 * The count worker does nothing while no entity exists. Sessions still open when the lifecycle
 * worker stops are reported as finished from the last known database.
 */
package fleet.frontend.ui.workspaces

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId1
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventId3
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.LongEventField
import com.jetbrains.fus.reporting.schema.StringEventField
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.log
import fleet.common.fus.eventLogGroup
import fleet.common.user.UserEntity
import fleet.common.waitForCurrentWorkspace
import fleet.common.waitForWorkspacePublishingData
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.change
import fleet.kernel.kernel
import fleet.kernel.lastKnownDb
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.queryAsFlow
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.kernel.withEntities
import kotlin.math.max

object CollaborationReports {
  internal val eventGroup: EventLogGroup = EventLogGroup(
    "collaboration",
    1,
    EventLogGroup.Type.COUNTER,
  )

  /**
   * Each event carries the anonymized session id first, so records of one session can be matched.
   */
  private val SessionIdField: StringEventField = EventFields.AnonymizedId("session_id")
  private val MaxParticipantsCountField: IntEventField = EventFields.Int("max_participants_count")
  private val TotalDurationMsField: LongEventField = EventFields.Long("total_duration_ms")
  private val ParticipantsCountField: IntEventField = EventFields.Int("participants_count")

  internal val sessionStartEvent: EventId1<String> = eventGroup.registerEvent("session.start", SessionIdField)
  /**
   * Finish carries the peak participant count and the session length in milliseconds.
   */
  internal val sessionFinishEvent: EventId3<String, Int, Long> = eventGroup.registerEvent("session.finish", SessionIdField, MaxParticipantsCountField, TotalDurationMsField)
  internal val userCountEvent: EventId2<String, Int> = eventGroup.registerEvent("user.count.changed", SessionIdField, ParticipantsCountField)
}

fun ContributionScope.registerCollaborationStatistics() {
  // Registered with the Main reporting kind before the workers start logging.
  eventLogGroup(CollaborationReports::eventGroup, FusApiKind.Main)

  /**
   * observe user changes, update [CollaborationStatisticsEntity] if any
   */
  worker("count active users") {
    val workspace = waitForCurrentWorkspace()

    // Pairs all active users with this workspace's statistics entity, which is null when none
    // exists.
    val query = query {
      val users = byEntityType(UserEntity::class).filter { it.active }
      val statsEntity = lookupOne(CollaborationStatisticsEntity::workspace, workspace)
      users to statsEntity
    }
    query.collect { (activeUsers, statsEntity) ->
      if (statsEntity != null) {
        val sessionId = statsEntity.sessionId.id
        withEntities(statsEntity) {
          change {
            // The peak never drops: a peak of 3 with 2 active users stays 3, and 5 active users
            // raise it to 5.
            statsEntity.maxUserCount = max(statsEntity.maxUserCount, activeUsers.size)
          }
        }
        log(CollaborationReports.userCountEvent, sessionId, activeUsers.size)
      }
    }
  }

  /**
   * create [CollaborationStatisticsEntity] on workspace publish, delete it on workspace unpublish
   */
  worker("collaboration statistics") {
    // Taken outside try so the finally block can still read lastKnownDb.
    val k = kernel()
    try {
      val publishingWorkspaceData = waitForWorkspacePublishingData()
      val workspace = publishingWorkspaceData.workspace
      // Emits the published id as it changes; null means unpublished.
      queryAsFlow {
        publishingWorkspaceData.published
      }.collect { publishedId ->
        val statsEntity = lookupOne(CollaborationStatisticsEntity::workspace, workspace)
        if (publishedId != null) {
          // Publishing while an entity still exists throws IllegalArgumentException.
          require(statsEntity == null)
          val startTimestampMills = System.currentTimeMillis()
          change {
            new(CollaborationStatisticsEntity::class) {
              this.workspace = workspace
              // The peak starts at the number of active users present at publish time.
              maxUserCount = byEntityType(UserEntity::class).count { it.active }
              start = startTimestampMills
              sessionId = publishedId
            }
          }
          log(CollaborationReports.sessionStartEvent, publishedId.id)
        } else {
          // An unpublish with no entity logs nothing, so a finish is not logged twice.
          if (statsEntity != null) {
            // A start of 1000 and a current time of 61000 give totalMs 60000.
            val totalMs = System.currentTimeMillis() - statsEntity.start
            log(CollaborationReports.sessionFinishEvent, statsEntity.sessionId.id, statsEntity.maxUserCount, totalMs)
            change {
              delete(statsEntity)
            }
          }
        }
      }
    }
    finally {
      // report sessions that are still open when the worker stops
      asOf(k.lastKnownDb) {
        // Each entity not yet deleted is reported as finished, with its duration up to now.
        for (stats in byEntityType(CollaborationStatisticsEntity::class)) {
          val totalMs = System.currentTimeMillis() - stats.start
          log(CollaborationReports.sessionFinishEvent, stats.sessionId.id, stats.maxUserCount, totalMs)
        }
      }
    }
  }
}
