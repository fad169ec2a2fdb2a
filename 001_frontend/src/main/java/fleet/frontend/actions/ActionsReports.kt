/*
 * Defines the "fleet.actions" usage-statistics group, its "action.invoked" event and the fields
 * that event carries, and reports action invocations into it. Reporting has two phases:
 * rememberState captures the start time and the input chord at once and builds the rest of a
 * RememberedState lazily through the DB captured at invocation. reportInvocationToFus later drops
 * skipped triggers and unlisted actions, then logs the fields plus the elapsed duration.
 * Identifier, trigger and owner strings pass custom validators that registerActionsEvents
 * installs, and owners that cannot be reported collapse to "3rd party".
 */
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
import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.currentWorkspace
import fleet.common.isInternalMode
import fleet.common.workspaceId
import fleet.common.fus.customValidation
import fleet.common.fus.eventLogGroup
import fleet.common.fus.validation.isFromAllowedPlugin
import fleet.compose.foundation.input.InputEvent
import fleet.dock.connectors.fus.FieldValue
import fleet.dock.connectors.fus.FusApiKind
import fleet.dock.connectors.fus.ValidationRule
import fleet.dock.connectors.fus.logVararg
import fleet.frontend.actions.ActionsReports.ActionInvocationMethod
import fleet.frontend.actions.ActionsReports.FieldsDescriptor
import fleet.frontend.fus.ReportUtil
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.ContributionScope
import fleet.reporting.fus.api.FusApi
import fleet.util.AtomicRef
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlin.time.TimeSource
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionOwnerData
import noria.model.ActionTag
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Trigger
import noria.ui.core.Initiator
import noria.ui.events.Chord
import noria.ui.events.Input

object ActionsReports {
  /**
   * This is a counter-type group: every event below is logged through it, and
   * registerActionsEvents registers it.
   */
  internal val EventGroup: EventLogGroup = EventLogGroup(
    "fleet.actions",
    73,
    EventLogGroup.Type.COUNTER)

  /**
   * This is a vararg event, so each call passes only the fields it actually has. The allowed
   * fields come from FieldsDescriptor.
   */
  internal val invokedEvent: VarargEventId<FieldsDescriptor> = EventGroup.registerEvent("action.invoked",
                                                                                        eventSpecBlock = { FieldsDescriptor })

  /**
   * Each id is an allowed value of invocationMethodField, so renaming one changes the reported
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

  /**
   * Fields become part of this description through the field() calls in init.
   */
  object FieldsDescriptor : FieldListDescription() {
    /**
     * ActionIdValidator checks values under its rule id; reportInvocationToFus fills this field
     * with ActionId.id.
     */
    internal val identifierField: StringEventField = EventFields.StringValidatedByCustomRule("identifier",
                                                                           ActionIdValidator.RULE_ID,
                                                                           "uniquely identifies an action, possibly with a '/'-delimited set of prefixes that define the context, feature, or part of the UI for the action")

    /**
     * ActionTriggerValidator checks this field, accepting CommonTrigger ids or ids of actions from
     * allowed plugins.
     */
    internal val triggerField: StringEventField = EventFields.StringValidatedByCustomRule("trigger",
                                                                        ActionTriggerValidator.RULE_ID,
                                                                        "trigger used to invoke the action")

    /**
     * reportInvocationToFus fills this with the time elapsed since rememberState, in whole
     * milliseconds.
     */
    val durationField: LongEventField = EventFields.Long("durationMs", "duration in ms")

    val fileTypeField: StringEventField = EventFields.StringValidatedByCustomRule("extension",
                                                                         FileTypesValidator.RULE_ID,
                                                                         "type of a context file, could be extension or a well-known filename like Dockerfile")

    val languageIdField: StringEventField = EventFields.StringValidatedByCustomRule("language_id", LanguageIdValidator.RULE_ID,
                                                                           "language of a context file")

    /**
     * Only "enable" and "disable" are allowed, which are the two values rememberState derives from
     * toggle tags.
     */
    internal val toggleStateField: StringEventField = EventFields.String("toggle", listOf("enable",
                                                                        "disable"),
                                                       "toggle action new state")

    /**
     * The allowed values follow the enum ids, e.g. Initiator.MouseEvent maps to Mouse, which is
     * reported as "mouse".
     */
    internal val invocationMethodField: StringEventField = EventFields.String(
      "invocationMethod", ActionInvocationMethod.entries.map { it.id }, description = "action invocation method (mouse/kb)")
    /**
     * Marks the boundary between inputs of a multi-input chord. toFusChord inserts the same ","
     * literal, so the two must stay equal for the tokens to pass validation.
     */
    internal const val ACTION_SHORTCUT_SEPARATOR: String = ","
    internal const val ACTION_SHORTCUT_MOUSE_OTHER: String = "mouseX"
    /**
     * Holds the short names of the three common buttons plus the catch-all token; toFusChord maps
     * any other button to "mouseX".
     */
    internal val ACTION_MOUSE_BUTTONS: Set<String> =
      setOf(MouseButton.Left.getShortName(), MouseButton.Right.getShortName(), MouseButton.Middle.getShortName(), ACTION_SHORTCUT_MOUSE_OTHER)
    /**
     * Each list element must be a modifier value, a key identifier, one of the mouse names
     * above or the chord separator. Any other element fails validation.
     */
    internal val shortcutField: StringListEventField = EventFields.StringList("shortcut",
                                                        ModifierKey.values().map { it.value } + Key.values().map { it.identifier } + ACTION_MOUSE_BUTTONS + ACTION_SHORTCUT_SEPARATOR,
                                                        "shortcut used to invoke the action")

    /**
     * This rule id must match the one under which registerActionsEvents registers
     * ActionOwnerValidator.
     */
    internal val ownerField: StringEventField = EventFields.StringValidatedByCustomRule("owner",
                                                                      "fleet.actions.owners",
                                                                      "owner component of the action, closest big parent such as popup or tool")

    init {
      field(identifierField)
      field(triggerField)
      field(durationField)
      field(languageIdField)
      field(toggleStateField)
      field(invocationMethodField)
      field(shortcutField)
      field(ownerField)
    }
  }
}

/**
 * Stores the provider lambda itself, not its result, so no owner list is computed here.
 */
fun ContributionScope.actionOwners(ownersProvider: () -> List<String>) {
  new(ActionOwnersProviderEntity::class) {
    this.ownersProvider = ownersProvider
  }
}

/**
 * Unlike actionOwners, this calls the provider at once and stores the resulting list on a new
 * ReportedActionsEntity.
 */
fun ContributionScope.reportedActions(actionsIdsProvider: () -> List<ActionId>) {
  new(ReportedActionsEntity::class) {
    actionsIds = actionsIdsProvider()
  }
}

/**
 * Returns the union of ids from every ReportedActionsEntity. Duplicates collapse in the HashSet,
 * and the result is empty when no such entity exists.
 */
fun reportedActions(): Set<ActionId> {
  return byEntityType<ReportedActionsEntity>().flatMapTo(HashSet()) { it.actionsIds }
}

/**
 * Returns null when the context carries no owner data, which leaves the owner field out of the
 * event.
 */
fun reportedOwner(context: ActionContext): String? {
  val ownerData = context[CommonDataKeys.actionOwnerData] ?: return null
  return reportedOwner(ownerData)
}

/**
 * A name-based owner is reported verbatim only if ActionOwnerValidator accepts it, and an
 * entity-based owner goes through the entity overload. Either failure yields "3rd party". The name
 * path logs without touching the shared counter.
 */
private fun reportedOwner(ownerData: ActionOwnerData): String {
  return when (ownerData) {
    is ActionOwnerData.ActionOwnerName -> {
      if (ActionOwnerValidator.isSafeToReport(ownerData.name)) {
        ownerData.name
      } else {
        // Logs only for owners that report themselves as allowed to be reported, and only in
        // internal mode.
        if (ownerData.isAllowedToReport() && isInternalMode()) {
          logger.error(Throwable("Action owner '$ownerData' was reported as string, but not registered. This is internal-mode-only error, please report it"))
        }
        "3rd party"
      }
    }
    is ActionOwnerData.ActionOwner -> {
      val actionOwner = ownerData.owner
      if (actionOwner is ActionOwnerEntity) {
        reportedOwner(actionOwner)
      } else {
        // This error is logged in every mode, not only in internal mode.
        logger.error(Throwable("Action owner must be an ActionOwnerEntity: '$ownerData'"))
        "3rd party"
      }
    }
  }
}

/**
 * Derives a name: a view's type id for a ViewEntity, otherwise the entity class's simple name, or
 * "" when the class has none. Any name that ActionOwnerValidator rejects is returned as "3rd
 * party".
 */
fun reportedOwner(owner: ActionOwnerEntity): String {
  val ownerName = when (owner) {
    is ViewEntity<*> -> owner.viewType.id.id
    else -> owner.entityClass.simpleName ?: ""
  }
  val shouldNotBeReported = !ActionOwnerValidator.isSafeToReport(ownerName)
  if (shouldNotBeReported && isInternalMode()) {
    val className = owner.entityClass.qualifiedName
    // The && chain short-circuits, so the shared counter is decremented only for classes whose
    // qualified name starts with "fleet". The counter stops at 0, so this function and
    // ActionTriggerValidator together log at most its starting count of errors.
    if (className != null && className.startsWith("fleet") && (reported.getAndUpdate { if (it > 0) it - 1 else 0 } > 0)) {
      logger.error(Throwable("Action owner '$ownerName' was reported, but not registered. This is internal-mode-only error, please report it"))
    }
  }
  return if (shouldNotBeReported) "3rd party" else ownerName
}

/**
 * Captures the start time, the invocation chord and the DB immediately; only the remaining fields
 * wait for the Lazy. Resolving the DB throws if the thread-bound context is not a DB, e.g. inside
 * a transaction, as the error text says.
 */
fun rememberState(
  identifier: ActionId,
  trigger: Trigger?,
  actionContext: ActionContext,
  tags: List<ActionTag>,
): Lazy<RememberedState>? {
  val startTime = TimeSource.Monotonic.markNow()
  // The cast requires any invocation event present to be a KeymapChord. A null event gives a null
  // chord, so the shortcut field is omitted.
  val invocationEvent = actionContext[CommonDataKeys.invocationEvent] as InputEvent.KeymapChord?
  val db = DbContext.threadBound.impl.original as? DB ?: error("trying to invoke an action from the transaction?")
  // Workspace, language, owner and the other fields are computed on first access of the Lazy,
  // reading through the DB captured above rather than whichever DB is current at that moment.
  return lazy {
    asOf(db) {
      val workspace = currentWorkspace()
      // workspaceId is null when there is no current workspace, and reportInvocationToFus passes
      // it to the event logger as is.
      val workspaceId = workspace?.workspaceId?.uid
      // toggleState is null for actions without TOGGLE_ACTION_TAG; otherwise it is "enable" with
      // TOGGLE_ENABLE_TAG and "disable" without it, matching toggleStateField. invocationMethod
      // stores the enum's id string.
      RememberedState(
        startTime = startTime,
        workspaceId = workspaceId,
        identifier = identifier,
        trigger = trigger,
        contextLanguageId = getContextLanguageId(actionContext),
        toggleState =
          if (!tags.contains(TOGGLE_ACTION_TAG)) null
          else if (tags.contains(TOGGLE_ENABLE_TAG)) "enable" else "disable",
        invocationMethod = toInvocationMethod(actionContext[CommonDataKeys.initiator]).id,
        chord = invocationEvent?.chord,
        owner = reportedOwner(actionContext),
        tags = tags,
      )
    }
  }
}

/**
 * Invocations triggered by pressing keyboard modifiers are never reported.
 */
private val SKIP_TRIGGERS: Set<Trigger> = setOf(CommonTrigger.KeyboardModifiersPressed)

/**
 * Covers both Trigger kinds; the returned id becomes the trigger field value.
 */
private fun Trigger.getIdent() = when (this) {
  is CommonTrigger -> this.id
  is ActionId -> this.id
}

/**
 * Skipped triggers and actions that are neither listed nor from an allowed plugin return before
 * anything is measured. Optional fields are added only when present, and the duration is appended
 * last.
 */
fun reportInvocationToFus(fus: FusApi, remembered: RememberedState) {
  if (remembered.trigger in SKIP_TRIGGERS) return

  if (!isSafeToReportAction(remembered.identifier)) {
    return
  }

  // Measured from rememberState's mark up to this call and truncated, so 1.9 ms elapsed is
  // reported as 1.
  val durationMs = remembered.startTime.elapsedNow().inWholeMilliseconds
  val fields = buildList {
    add(FieldValue(FieldsDescriptor.identifierField, remembered.identifier.id))
    remembered.trigger?.let { trigger -> add(FieldValue(FieldsDescriptor.triggerField, trigger.getIdent())) }
    remembered.contextLanguageId?.let { languageId -> add(FieldValue(FieldsDescriptor.languageIdField, languageId)) }
    remembered.toggleState?.let { add(FieldValue(FieldsDescriptor.toggleStateField, it)) }
    add(FieldValue(FieldsDescriptor.invocationMethodField, remembered.invocationMethod))
    val chord = remembered.chord
    if (chord != null) {
      // The shortcut is sent as the token list that toFusChord builds.
      add(FieldValue(FieldsDescriptor.shortcutField, toFusChord(chord)))
    }
    remembered.owner?.let {
      add(FieldValue(FieldsDescriptor.ownerField, it))
    }
  }
  // The fields are spread into the vararg logger together with the workspace id from the
  // remembered state.
  logVararg(ActionsReports.invokedEvent, fus.eventLogger, remembered.workspaceId, *(fields + FieldValue(FieldsDescriptor.durationField, durationMs)).toTypedArray())
}

/**
 * A missing initiator becomes Unknown, and every Reactivity-initiated action also logs a warning.
 */
internal fun toInvocationMethod(initiator: Initiator?): ActionInvocationMethod = when (initiator) {
  null -> ActionInvocationMethod.Unknown
  Initiator.KeyboardEvent -> ActionInvocationMethod.Keyboard
  Initiator.MouseEvent -> ActionInvocationMethod.Mouse
  Initiator.Accessibility -> ActionInvocationMethod.Accessibility
  Initiator.Reactivity -> {
    logger.warn { "Reactivity-invoked action is logged" }
    ActionInvocationMethod.Reactivity
  }
  Initiator.AppMenu -> ActionInvocationMethod.AppMenu
}

/**
 * Returns null when the context has no editor or the editor has no document; otherwise it returns
 * the id that ReportUtil derives from the document.
 */
internal fun getContextLanguageId(actionContext: ActionContext): String? {
  return actionContext.editorEntity
    ?.document
    ?.let { ReportUtil.getLanguageId(it) }
}

/**
 * Each input contributes its modifier values, then its key identifier or mouse name, with ","
 * between inputs. E.g. two keystrokes with one modifier each give [mod1, key1, ",", mod2, key2]. A
 * keystroke without a key adds only its modifiers.
 */
private fun toFusChord(chord: Chord): List<String> {
  val result = ArrayList<String>()
  chord.inputs.forEachIndexed { i, input ->
    if (i != 0) {
      result.add(",")
    }
    result.addAll(input.modifiers.modifierKeys.map { it.value })
    when (input) {
      is Input.Keystroke -> {
        input.key?.let { key ->
          result.add(key.identifier)
        }
      }
      is Input.MouseClick -> {
        // A button outside ACTION_MOUSE_BUTTONS becomes "mouseX", so the token stays within
        // shortcutField's allowed set.
        val shortName = getShortName(input.mouseButton)
        result.add(
          if (ActionsReports.FieldsDescriptor.ACTION_MOUSE_BUTTONS.contains(shortName)) {
            shortName
          }
          else {
            "mouseX"
          }
        )
      }
    }
  }
  return result
}

/**
 * Shared by this file and ActionTriggerValidator, this logger is created on first use and named
 * after ValidationRule.
 */
internal val logger: KLogger by lazy { KLoggers.logger(ValidationRule::class) }

// Remaining number of "unregistered action owner" errors that may still be logged
internal val reported = AtomicRef(4)

/**
 * An action is reportable if some ReportedActionsEntity lists it or, failing that, if its
 * ActionEntity comes from an allowed plugin. An id with no entity is not reportable.
 */
internal fun isSafeToReportAction(data: ActionId): Boolean {
  if (!reportedActions().contains(data)) {
    val entity = lookupOne(ActionEntity::identifier, data)
    val fromAllowedPlugin = entity?.let { ValidationRule.isFromAllowedPlugin(it) } ?: false
    if (!fromAllowedPlugin) {
      return false
    }
  }

  return true
}

/**
 * Registers the three validators under the rule ids the fields reference, and the event group
 * under the main API kind. The trigger and id validators are built by fresh constructor calls,
 * while the owner validator is one shared object.
 */
fun ContributionScope.registerActionsEvents() {
  customValidation(ActionTriggerValidator.RULE_ID) { ActionTriggerValidator() }
  customValidation(ActionIdValidator.RULE_ID) { ActionIdValidator() }
  customValidation("fleet.actions.owners") { ActionOwnerValidator }
  eventLogGroup(ActionsReports::EventGroup, FusApiKind.Main)
}
