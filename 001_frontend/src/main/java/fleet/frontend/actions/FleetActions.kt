/*
 * Registers actions as database entities and gathers the ones that apply to a given action
 * context, ranked by the weight of the focus data they match. Contribution points copy each
 * action's identifier, shortcuts and tags into an ActionEntity, and globalActionsForTriggers finds
 * those entities by identifier or shortcut. getWeightedActions merges these global actions with
 * the context's own actions, then filters them by requirements, layer index and supervisor mode;
 * collectActions sorts the result. Helpers wrap presenters for editor and intent actions, hide
 * internal actions outside internal mode, and build toggle actions tagged with the toggle's
 * direction.
 */
package fleet.frontend.actions

import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import andel.editor.MutableEditor

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupInImmutableCollection
import com.jetbrains.rhizomedb.propertyValuesOne

import fleet.common.FleetCommonSettingsKeys
import fleet.common.document.EditorEntity
import fleet.common.settings.SettingsKey
import fleet.frontend.isSupervisor
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.UNFOLLOW_ACTION_TAG
import fleet.frontend.navigation.DefaultLocationBuilder
import fleet.frontend.navigation.ToolActionBuilder
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.contribute
import fleet.kernel.rete.column
import fleet.kernel.rete.first
import fleet.util.nextLongValue

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope

import noria.model.Action
import noria.model.ActionBuilder
import noria.model.ActionContext
import noria.model.ActionContext.Data
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.ActionRegistrar
import noria.model.ActionTag
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.FocusDataKey
import noria.model.Presenter
import noria.model.PresenterScope
import noria.model.Propagate
import noria.model.Requirement
import noria.model.Trigger
import noria.model.allTriggers
import noria.model.buildActions
import noria.model.meetsRequirements
import noria.model.presentation
import noria.ui.components.editor.EditorModel

import org.jetbrains.annotations.Nls

val DOC_CHANGE_ACTION_TAG: ActionTag = ActionTag("DocumentChange")

val INTERNAL_ACTION_TAG: ActionTag = ActionTag("Internal")

val SHOW_GOTO_PROVIDER_ACTION_TAG: ActionTag = ActionTag("show-goto-provider")

val TOGGLE_ACTION_TAG: ActionTag = ActionTag("Toggle")
val TOGGLE_ENABLE_TAG: ActionTag = ActionTag("ToggleEnable")
/**
 * Reached only through toggleTag, which picks it when the toggle will disable.
 */
private val TOGGLE_DISABLE_TAG: ActionTag = ActionTag("ToggleDisable")

/**
 * getWeightedActions lets a supervisor see only actions whose computed presentation carries this
 * tag or INTERNAL_ACTION_TAG.
 */
val SUPERVISOR_TAG: ActionTag = ActionTag("supervisor")

@ContributionPoint
fun ContributionScope.actions(vararg actions: Action) {
  // Each action gets its own entity, and its fields are copied out so globalActionsForTriggers and
  // keyBoundableTriggers can look it up by identifier, shortcut or directShorcutsEnabled.
  actions.forEach { action ->
    new(ActionEntity::class) {
      this.action = action
      this.identifier = action.identifier
      this.directShorcutsEnabled = action.directShorcutsEnabled
      this.shortcuts = action.shortcuts
      this.tags = action.defaultPresentation.tags.toSet()
    }
  }
}

@ContributionPoint
fun ContributionScope.actions(body: ActionRegistrar.() -> Unit) {
  // The registrar body is built into actions and spread into the vararg overload, so both
  // contribution paths create identical entities.
  val actions = buildActions(body).toTypedArray()
  actions(*actions)
}

@ContributionPoint
fun ContributionScope.registerKeyBoundableAction(actionId: ActionId) {
  // Marks an id as bindable to keys even when its action has no direct shortcuts;
  // keyBoundableTriggers reads these entities.
  new(KeyBoundableActionEntity::class) {
    this.actionId = actionId
  }
}

/**
 * Builds an action with at most one alias trigger and passes it through internal(), so it is
 * tagged and gated on internal mode.
 */
fun InternalAction(
  identifier: ActionId,
  @Nls(capitalization = Nls.Capitalization.Title) name: String,
  presenter: ((ActionContext, ActionPresentation) -> ActionPresentation)? = null,
  requirements: Set<FocusDataKey<*, *>> = setOf(),
  alias: CommonTrigger? = null,
  tags: List<ActionTag> = emptyList(),
  nameAliases: List<String> = emptyList(),
  perform: (CoroutineScope, ActionContext) -> Propagate,
): Action =
  Action(
    identifier = identifier,
    requirements = requirements,
    defaultPresentation = ActionPresentation(name, nameAliases = nameAliases, tags = tags),
    presenter = presenter,
    aliases = setOfNotNull(alias),
    perform = perform
  ).internal()

fun InternalAction(
  action: Action,
): Action =
  action.internal()

/**
 * The default presentation and every computed Enabled or Disabled presentation get
 * INTERNAL_ACTION_TAG, which getWeightedActions checks for supervisors.
 */
fun Action.internal(): Action {
  return copy(
    defaultPresentation = defaultPresentation.copy(tags = defaultPresentation.tags + INTERNAL_ACTION_TAG),
    presenter = Action.InternalPresenter { actionContext: ActionContext ->
      val internalPerform: Action.InternalPerform = if (!actionContext.querySettingsKey(FleetCommonSettingsKeys.internalMode)) {
        Action.InternalPerform.Hidden
      }
      else {
        // Enabled and Disabled results are re-tagged; any other result, such as Hidden, passes
        // through unchanged.
        when (val internalPerform: Action.InternalPerform = presenter.present(actionContext)) {
          is Action.InternalPerform.Enabled -> Action.InternalPerform.Enabled(
            presentation = internalPerform.presentation.copy(tags = internalPerform.presentation.tags + INTERNAL_ACTION_TAG),
            perform = internalPerform.perform
          )
          is Action.InternalPerform.Disabled -> Action.InternalPerform.Disabled.Disabled(
            presentation = internalPerform.presentation.copy(tags = internalPerform.presentation.tags + INTERNAL_ACTION_TAG)
          )
          else -> internalPerform
        }
      }
      internalPerform
    }
  )
}

suspend fun replaceAction(
  pluginScope: PluginScope,
  predicate: (Action) -> Boolean,
  replacer: (Action) -> Action,
) {
  // Takes the first entry in the action column whose action satisfies predicate.
  val (entity, actionToReplace) = column(ActionEntity::action).first { (_, a) -> predicate(a) }
  // Delete and re-add happen in one contribute block, so the new entity's identifier, shortcuts
  // and tags are copied from the replacement action.
  pluginScope.contribute {
    delete(entity)
    actions(replacer(actionToReplace))
  }
}

private fun <T : Any> ActionContext.querySettingsKey(key: SettingsKey<T>): T {
  val editorEntity = this.editorEntity
  // The document is read only if the editor entity still exists; otherwise settings are resolved
  // with a null document.
  val doc = editorEntity?.let { ed -> if (ed.exists()) ed.document else null }
  return querySettingsKey(key, doc)
}

fun ActionBuilder.writeEditorCallback(triggerRename: Boolean = false, block: EditorPerformScope.() -> Unit): Presenter =
  writeEditorDynamic {
    editorCallback(triggerRename, block)
  }

/**
 * When the editor is not writable, the presenter body is not run at all.
 */
fun ActionBuilder.writeEditorDynamic(presenter: EditorPresenterScope.() -> Unit): Presenter {
  val editorModel = required(CommonDataKeys.editorModel)
  return readEditorDynamic {
    if (getValue(editorModel).editor.writable) {
      presenter()
    }
  }
}

fun ActionBuilder.readEditorCallback(triggerRename: Boolean = false, block: EditorPerformScope.() -> Unit): Presenter =
  readEditorDynamic {
    editorCallback(triggerRename, block)
  }

fun ActionBuilder.readEditorDynamic(presenter: EditorPresenterScope.() -> Unit): Presenter {
  // Every read or write editor action gets these tags; the editor model is required, while the
  // editor entity and typed text may be absent.
  tags(DOC_CHANGE_ACTION_TAG, UNFOLLOW_ACTION_TAG)
  val editorModelKey = required(CommonDataKeys.editorModel)
  val editorEntityKey = optional(FleetDataKeys.editorEntity)
  val typedTextKey = optional(CommonDataKeys.typedText)
  val presentert: PresenterScope.() -> Unit = {
    // editor scope backed by the current presenter scope and the resolved requirements
    val editorPresenterScope = EditorPresenterScopeImpl(this, editorModelKey, editorEntityKey, typedTextKey)
    presenter(editorPresenterScope)
  }
  return dynamic(presentert)
}

internal fun MutableEditor.withScrollCommand(
  xKind: EditorScrollKind,
  yKind: EditorScrollKind,
  block: () -> Unit) {
  // Caret line numbers are taken before and after block so the scroll can be animated only on
  // larger jumps.
  val primaryCaretOffsetBefore = multiCaret.primaryCaret.offset
  val primaryCaretLineBefore = document.text.lines().offsetToLineNumber(primaryCaretOffsetBefore)
  val previousScrollCommand = scrollCommand
  block()
  val primaryCaretOffsetAfter = multiCaret.primaryCaret.offset
  val primaryCaretLineAfter = document.text.lines().offsetToLineNumber(primaryCaretOffsetAfter)
  val animate = abs(primaryCaretLineBefore - primaryCaretLineAfter) > 1
  if (scrollCommand == previousScrollCommand) { // |block| did not set a scroll command of its own
    // The scroll uses the caller's kinds and a fresh transaction time from nextLongValue().
    scrollTo(
      EditorScrollCommand(
        horizontalRequestedPositionInCharacters = primaryCaretOffsetAfter,
        verticalRequestedPositionInLines = primaryCaretOffsetAfter,
        horizontalKind = xKind,
        verticalKind = yKind,
        animated = animate,
        transactionTime = nextLongValue())
    )
  }
}

fun ActionBuilder.intentCallback(pluginScope: PluginScope, block: PerformChangeScope.() -> Unit): Presenter = intentDynamic {
  intentCallback(pluginScope, block)
}

fun ActionBuilder.intentDynamic(intent: IntentPresenterScope.() -> Unit): Presenter =
  dynamic {
    // The anonymous object delegates every PresenterScope member to the current scope, so the
    // intent presenter sees the same context.
    val presenterScope = object : IntentPresenterScope, PresenterScope by this {}
    intent(presenterScope)
  }

/**
 * For example, willEnable = true gives [Toggle, ToggleEnable].
 */
fun toggleTag(willEnable: Boolean): List<ActionTag> {
  return listOf(TOGGLE_ACTION_TAG, if (willEnable) TOGGLE_ENABLE_TAG else TOGGLE_DISABLE_TAG)
}

fun ToggleAction(
    identifier: ActionId,
    @Nls(capitalization = Nls.Capitalization.Title) name: String,
    perform: (CoroutineScope, ActionContext, Boolean) -> Propagate,
    presenter: (ActionContext, ActionPresentation, Boolean) -> ActionPresentation?,
    requirements: Set<FocusDataKey<*, *>> = setOf(),
    shortcut: CommonTrigger? = null,
    shouldEnable: (ActionContext) -> Boolean): Action {
  // shouldEnable is evaluated separately in the presenter and in perform, so the direction is
  // recomputed from the context at each call.
  val presentation = ActionPresentation(name)
  return Action(
    identifier,
    requirements,
    presentation,
    presenter = { it, p ->
      val enable = shouldEnable(it)
      val ts = toggleTag(enable)
      presenter(it, p, enable)?.run {
        // A null presentation from presenter stays null, and no toggle tags are added.
        copy(tags = tags + ts)
      }
    },
    setOfNotNull(shortcut),
    { ctx -> perform(this, ctx, shouldEnable(ctx)) },
  )
}

/**
 * An empty trigger set means every registered action; otherwise it returns the union of identifier
 * and shortcut matches, and other trigger kinds add nothing.
 */
private fun globalActionsForTriggers(triggers: Set<Trigger>): Set<Action> {
  if (triggers.isEmpty()) {
    return propertyValuesOne(ActionEntity::action)
  } else {
    return buildSet {
      for (t in triggers) {
        when (t) {
          is ActionId -> lookup(ActionEntity::identifier, t)
            .forEach { add(it.action) }
          is CommonTrigger -> lookupInImmutableCollection(ActionEntity::shortcuts, t)
            .forEach { add(it.action) }
        }
      }
    }
  }
}

fun Action.actionWithPresentation(actionContext: ActionContext): Pair<Action, ActionPresentation>? {
  return presentation(actionContext)?.let { this to it }
}

fun ActionContext.getWeightedActions(triggers: Set<Trigger>): List<ActionContext.Data<Pair<Action, ActionPresentation>>> {
  val isSupervisor = isSupervisor()
  // A null filter disables layer filtering.
  val layerIndexFilter: Int? = get(CommonDataKeys.layerIndexFilterForActions)

  fun Data<Action>.weightedActionWithPresentation(): Data<Pair<Action, ActionPresentation>>? {
    // Uses the heaviest of the action's requirements plus the optionals present in the context,
    // never below the context action's own data; the non-null assertion relies on
    // meetsRequirements having been checked first.
    val relevantRequirement = (value.requirements + value.optionals.filter { this@getWeightedActions.get(it) != null })
      .map { this@getWeightedActions.getWeighted(it)!! }
      .maxOrNull()
      ?.coerceAtLeast(this)
      ?: this
    return value.actionWithPresentation(this@getWeightedActions)?.let { pair ->
      when {
        // Drops the entry when the filter is set and the winning requirement sits on another
        // layer.
        layerIndexFilter == null ||
        relevantRequirement.focusLayerIndex == layerIndexFilter ->
          Data(
            value = pair,
            focusLayerIndex = relevantRequirement.focusLayerIndex,
            weight = relevantRequirement.weight
          )
        else -> null
      }
    }
  }

  fun Action.weightedActionWithPresentation(): Data<Pair<Action, ActionPresentation>>? {
    // A global action has no data of its own, so with no weighted requirement it counts as layer 0
    // with weight 0.
    val weightedRequirement = (requirements + optionals.filter { this@getWeightedActions.get(it) != null })
      .map { this@getWeightedActions.getWeighted(it)!! }
      .maxOrNull()
    return actionWithPresentation(this@getWeightedActions)?.let { pair ->
      if (isSupervisor && pair.second.tags.let { it.contains(SUPERVISOR_TAG) || it.contains(INTERNAL_ACTION_TAG) } || !isSupervisor) {
        when {
          layerIndexFilter == null ||
          (weightedRequirement?.focusLayerIndex == layerIndexFilter) ||
          (weightedRequirement == null && layerIndexFilter == 0) -> pair
          else -> null
        }
      }
      else null
    }?.let { pair ->
      Data(
        value = pair,
        focusLayerIndex = weightedRequirement?.focusLayerIndex ?: 0,
        weight = weightedRequirement?.weight ?: 0
      )
    }
  }

  // Context actions come first, then global ones; nothing here removes an action found by both
  // paths.
  return buildList {
    getAllWeighted(CommonDataKeys.contextActions).mapNotNullTo(this) { actionData: Data<Action> ->
      if (triggers.isEmpty() || triggers.any { actionData.value.allTriggers().contains(it) }) {
        if (meetsRequirements(actionData.value.requirements)) {
          actionData.weightedActionWithPresentation()
        }
        else null
      }
      else null
    }
    globalActionsForTriggers(triggers).mapNotNull { it.takeIf { meetsRequirements(it.requirements) }?.weightedActionWithPresentation() }.toCollection(this)
  }
}

fun collectActions(actionContext: ActionContext, trigger: Trigger? = null): List<Pair<Action, ActionPresentation>> =
  collectActions(actionContext, triggers = if (trigger != null) setOf(trigger) else emptySet())

fun collectActions(actionContext: ActionContext, triggers: Set<Trigger>): List<Pair<Action, ActionPresentation>> =
  actionContext.getWeightedActions(triggers).sortedDescending()
    .map { it.value }

fun allActions(): Set<Action> = propertyValuesOne(ActionEntity::action)

fun keyBoundableTriggers(): Set<Trigger> =
  buildSet {
    // Includes every common trigger, the ids of actions with direct shortcuts enabled, and the
    // explicitly registered ids.
    addAll(CommonTrigger.entries)
    addAll(lookup(ActionEntity::directShorcutsEnabled, true).map { it.identifier })
    addAll(propertyValuesOne(KeyBoundableActionEntity::actionId))
  }

fun ToolActionBuilder.allowSupervisor() {
  // Makes the action visible to supervisors in getWeightedActions.
  tag(SUPERVISOR_TAG)
}

fun ActionBuilder.allowSupervisor() {
  tags(SUPERVISOR_TAG)
}

/**
 * The location applies only when the internalMode data key is present.
 */
fun DefaultLocationBuilder<*>.internal(): Requirement<Unit> =
  required(FleetDataKeys.internalMode)
