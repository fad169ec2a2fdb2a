/*
 * Defines the counter-type event group for the problems view and its opened and closed events;
 * EventGroup is declared first because the event initializers use it.
 */
package fleet.frontend.editor.components

import com.jetbrains.fus.reporting.schema.EventId
import com.jetbrains.fus.reporting.schema.EventLogGroup

object ProblemsViewReports {
  internal val EventGroup: EventLogGroup = EventLogGroup(
    "fleet.problems.view",
    1,
    EventLogGroup.Type.COUNTER,
    "Problems View",
  )

  val OpenedEvent: EventId = EventGroup.registerEvent("opened", "Problems View opened")
  val ClosedEvent: EventId = EventGroup.registerEvent("closed", "Problems View closed")
}
