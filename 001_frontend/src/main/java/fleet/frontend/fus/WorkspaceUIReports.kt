/*
 * Declares a counter event group for component interactions and one "clicked" event whose payload
 * carries component type, owning component, related trigger, mouse button, click count and window
 * X/Y coordinates. Each field is built as its own property, and the nested descriptor then lists
 * them in a fixed order. The fields sit above clickedEvent because object properties initialize in
 * textual order, so the descriptor cannot see a field that is still unset.
 */
package fleet.frontend.fus

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.FloatEventField
import com.jetbrains.fus.reporting.schema.VarargEventId

import fleet.compose.theme.Analytics
import fleet.dock.connectors.fus.registerEvent
import fleet.frontend.actions.ActionTriggerValidator

object WorkspaceUIReports {

  val eventGroup = EventLogGroup(
    id = "noria.components",
    version = 36,
    type = EventLogGroup.Type.COUNTER,
    description = "Noria component interactions",
  )

  /**
   * Allowed values are the string forms of every Analytics.ComponentType entry, so adding an enum
   * entry widens the accepted set.
   */
  val componentTypeField = EventFields.String(
    name = "type",
    values = Analytics.ComponentType.entries.map { it.toString() },
    description = "Component type",
  )

  /**
   * Values are checked by the custom rule registered under this id, not against a fixed list.
   */
  val actionOwnerField = EventFields.StringValidatedByCustomRule(
    name = "owner",
    ruleId = "fleet.actions.owners",
    description = "Owner component of the action, closest big parent such as popup or tool",
  )

  /**
   * Reuses the validator's own RULE_ID, so the field and its rule cannot drift apart.
   */
  val relatedTriggerField = EventFields.StringValidatedByCustomRule(
    name = "relatedTrigger",
    ruleId = ActionTriggerValidator.RULE_ID,
    description = "Trigger that would invoke the same action that is invoked by this click",
  )

  val buttonField = EventFields.Int(
    name = "button",
    description = "Mouse button; left = 1, right = 2, middle = 3, also usually: back = 4, forward = 5",
  )

  val clickCountField = EventFields.Int(
    name = "clickCount",
    description = "Number of times the mouse button has been clicked in this position",
  )

  val positionXField: FloatEventField = EventFields.Float(
    name = "positionX",
    description = "X coordinate of the clicked point in window coordinates",
  )

  val positionYField: FloatEventField = EventFields.Float(
    name = "positionY",
    description = "Y coordinate of the clicked point in window coordinates",
  )

  /**
   * The lambda supplies the nested descriptor object as the field list for this event.
   */
  val clickedEvent: VarargEventId<*> = eventGroup.registerEvent("clicked") { ClickedEventDescriptor }

  object ClickedEventDescriptor : FieldListDescription() {
    init {
      field(componentTypeField)
      field(actionOwnerField)
      field(relatedTriggerField)
      field(buttonField)
      field(clickCountField)
      field(positionXField)
      field(positionYField)
    }
  }
}
