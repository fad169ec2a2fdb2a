/*
 * Declares the usage-statistics group for completion, the typed fields it records and the single
 * "completion_shown" event built from them. The fields are created first, then the event is
 * registered on the group with FieldsDescriptor as its field list, so an event carries only these
 * fields. The group itself is registered elsewhere through CompletionReports::EventGroup.
 */
package fleet.frontend.code.completion

import com.jetbrains.fus.reporting.schema.BooleanEventField
import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.IntEventField
import com.jetbrains.fus.reporting.schema.VarargEventId
import fleet.dock.connectors.fus.registerEvent
import fleet.frontend.actions.ActionsReports

object CompletionReports {

  /**
   * Internal so the registration extension in this module can reference it.
   */
  internal val EventGroup = EventLogGroup("fleet.completion", 21, EventLogGroup.Type.COUNTER, "Completion statistics")

  val TimeToFirstItemField: IntEventField  = EventFields.Int("time_to_first_item_ms", "Time to first item, ms")
  val DurationField: IntEventField = EventFields.Int("duration_ms", "Duration (till last item is loaded), ms")
  val ItemsCountField: IntEventField = EventFields.Int("items_count", "Items count (reported when last item is loaded)")
  val SmartModePresent: BooleanEventField = EventFields.Boolean("smart_mode_present", "Smart mode present")
  val IntelligentCompletion: BooleanEventField = EventFields.Boolean("intelligent_completion", "Was the SmartCompletion or a regular Completion action invoked")
  val DocumentationShown: BooleanEventField = EventFields.Boolean("documentation", "Was the documentation shown")

  /**
   * Registered on EventGroup, so it exists only once that group is set up.
   */
  val CompletionShownEvent: VarargEventId<FieldsDescriptor> = EventGroup.registerEvent("completion_shown") { FieldsDescriptor }

  /**
   * Every property is nullable, so a reported event may leave any field unset.
   */
  object FieldsDescriptor : FieldListDescription() {
    val timeToStart: Int? by field(TimeToFirstItemField)
    val duration: Int? by field(DurationField)
    val itemsCount: Int? by field(ItemsCountField)
    val smartModePresent: Boolean? by field(SmartModePresent)
    val intelligentCompletion: Boolean? by field(IntelligentCompletion)
    /**
     * Reuses the file type field declared in ActionsReports rather than declaring a new one.
     */
    val mediatype: String? by field(ActionsReports.FieldsDescriptor.fileTypeField)
    val documentation: Boolean? by field(DocumentationShown)
  }

}
