/*
 * Declares a counter event group for a recommendation-score survey with three events: notification
 * shown, closed without voting, and score selected, which carries an integer score.
 * registerNPSEvents attaches the group to a contribution scope under the main API kind.
 */
package fleet.frontend.fus.reports

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import fleet.common.fus.eventLogGroup
import fleet.dock.connectors.fus.FusApiKind
import fleet.kernel.plugins.ContributionScope

object NPSReports {
  val eventGroup: EventLogGroup = EventLogGroup(
    id = "fleet.nps",
    version = 1,
    description = "NPS Score Survey",
    type = EventLogGroup.Type.COUNTER
  )

  /**
   * Private, and declared before userVotedEvent so it is already set when that event registers it.
   */
  private val ScoreField = EventFields.Int("score", "Recommendation score reported by user")
  internal val notificationShownEvent = eventGroup.registerEvent("notification.shown", "Survey notification shown to user")
  internal val userClosedEvent = eventGroup.registerEvent("notification.closed", "Survey notification closed without voting by user")
  internal val userVotedEvent = eventGroup.registerEvent("score.selected", ScoreField, "Recommendation score was selected by user")
}

internal fun ContributionScope.registerNPSEvents() {
  eventLogGroup(NPSReports::eventGroup, FusApiKind.Main)
}
