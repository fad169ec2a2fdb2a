package fleet.frontend.actions

import com.jetbrains.fus.reporting.schema.EventFields
import com.jetbrains.fus.reporting.schema.EventLogGroup
import com.jetbrains.fus.reporting.schema.FieldListDescription
import com.jetbrains.fus.reporting.schema.LongEventField
import com.jetbrains.fus.reporting.schema.StringEventField
import com.jetbrains.fus.reporting.schema.StringListEventField
import com.jetbrains.fus.reporting.schema.VarargEventId

import fleet.dock.connectors.fus.registerEvent
import fleet.frontend.editor.scratch.FileTypesValidator
import fleet.frontend.editor.scratch.LanguageIdValidator

import noria.ui.events.getShortName
import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.MouseButton

object ActionsReports {
  internal val EventGroup: EventLogGroup = EventLogGroup(
    "fleet.actions",
    73,
    EventLogGroup.Type.COUNTER)

  internal val InvokedEvent: VarargEventId<FieldsDescriptor> = EventGroup.registerEvent("action.invoked",
                                                                                        eventSpecBlock = { FieldsDescriptor })

  /**
   * Each id is an allowed value of InvocationMethodField, so renaming one changes the reported
   * value set.
   */
  enum class ActionInvocationMethod(val id: String) {
    Keyboard("keyboard"),
    Mouse("mouse"),
    Reactivity("reactivity"),
    Accessibility("accessibility"),
    AppMenu("appMenu"),
    Unknown("unknown")
  }

  object FieldsDescriptor : FieldListDescription() {
    /**
     * Values are checked by ActionIdValidator's custom rule before being reported.
     */
    internal val IdentifierField: StringEventField = EventFields.StringValidatedByCustomRule("identifier",
                                                                           ActionIdValidator.RULE_ID,
                                                                           "uniquely identifies an action, possibly with a '/'-delimited set of prefixes that define the context, feature, or part of the UI for the action")

    /**
     * Accepted only for common triggers or actions from allowed plugins; see
     * ActionTriggerValidator.
     */
    internal val TriggerField: StringEventField = EventFields.StringValidatedByCustomRule("trigger",
                                                                        ActionTriggerValidator.RULE_ID,
                                                                        "trigger used to invoke the action")

    val DurationField: LongEventField = EventFields.Long("durationMs", "duration in ms")

    val FileTypeField: StringEventField = EventFields.StringValidatedByCustomRule("extension",
                                                                         FileTypesValidator.RULE_ID,
                                                                         "type of a context file, could be extension or a well-known filename like Dockerfile")

    val LanguageIdField: StringEventField = EventFields.StringValidatedByCustomRule("language_id", LanguageIdValidator.RULE_ID,
                                                                           "language of a context file")

    /**
     * Only "enable" and "disable" are allowed values.
     */
    internal val ToggleStateField: StringEventField = EventFields.String("toggle", listOf("enable",
                                                                        "disable"),
                                                       "toggle action new state")

    internal val InvocationMethodField: StringEventField = EventFields.String(
      "invocationMethod", ActionInvocationMethod.entries.map { it.id }, description = "action invocation method (mouse/kb)")
    internal const val ACTION_SHORTCUT_SEPARATOR: String = ","
    internal const val ACTION_SHORTCUT_MOUSE_OTHER: String = "mouseX"
    /**
     * Buttons other than left, right and middle are reported as "mouseX", which must stay in this
     * set to validate.
     */
    internal val ACTION_MOUSE_BUTTONS: Set<String> =
      setOf(MouseButton.Left.getShortName(), MouseButton.Right.getShortName(), MouseButton.Middle.getShortName(), ACTION_SHORTCUT_MOUSE_OTHER)
    /**
     * Each list element must be a modifier value, a key identifier or one of the mouse names
     * above. Any other element fails validation.
     */
    internal val ShortcutField: StringListEventField = EventFields.StringList("shortcut",
                                                        ModifierKey.values().map { it.value } + Key.values().map { it.identifier } + ACTION_MOUSE_BUTTONS,
                                                        "shortcut used to invoke the action")

    /**
     * The rule id is a literal here, so it must match the id the owner validator registers.
     */
    internal val OwnerField: StringEventField = EventFields.StringValidatedByCustomRule("owner",
                                                                      "fleet.actions.owners",
                                                                      "owner component of the action, closest big parent such as popup or tool")

    /**
     * These field() calls register the fields of the action.invoked event.
     */
    init {
      field(IdentifierField)
      field(TriggerField)
      field(DurationField)
      field(LanguageIdField)
      field(ToggleStateField)
      field(InvocationMethodField)
      field(ShortcutField)
      field(OwnerField)
    }
  }
}
