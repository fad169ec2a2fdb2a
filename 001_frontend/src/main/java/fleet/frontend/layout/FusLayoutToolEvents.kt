/*
 * Defines a counter-type statistics event group and three events for a tool being added, closed or
 * selected. Each event records the owner field shared with ActionsReports and a tool position.
 */
package fleet.frontend.layout

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventId2
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.StringEventField
import fleet.frontend.actions.ActionsReports

object FusLayoutToolEvents {
  /**
   * Declared first because object properties initialize in text order, and the events below
   * register into this group.
   */
  internal val EventGroup = EventLogGroup("views.and.tools", 31, EventLogGroup.Type.COUNTER, "Tools statistics")

  /**
   * The position values are limited to these four panel names, so callers should pass one of them.
   */
  private val ToolPositionField: StringEventField = EventFields.String("position", listOf("LeftPanel", "RightPanel", "BottomPanel", "MainPanel"), "Tool position")

  val ToolAddedEvent: EventId2<String, String> = EventGroup.registerEvent(
    "tool.added",
    ActionsReports.FieldsDescriptor.ownerField,
    ToolPositionField
  )

  val ToolClosedEvent: EventId2<String, String> = EventGroup.registerEvent(
    "tool.closed",
    ActionsReports.FieldsDescriptor.ownerField,
    ToolPositionField
  )

  val ToolSelectedEvent: EventId2<String, String> = EventGroup.registerEvent(
    "tool.selected",
    ActionsReports.FieldsDescriptor.ownerField,
    ToolPositionField
  )
}
