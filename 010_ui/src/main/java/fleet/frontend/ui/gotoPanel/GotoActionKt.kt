/*
 * Builds the "Go to Action" panel. getActions turns the collected actions into a recent list and
 * an "all" list, both filtered and ranked by the query matcher. actionsList renders a
 * GotoActionResult as a focusable list with separators, an optional Smart Mode hint row and an
 * Assign Shortcut context action. Invoking an item stores its id through addRecentAction, and
 * getRecentActions reads those ids back to rebuild the recent section on the next query.
 */
@file:JvmName("GotoActionKt")

package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.components.popupItemCellColors
import fleet.frontend.actions.SHOW_GOTO_PROVIDER_ACTION_TAG
import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.actions.collectActions
import fleet.frontend.icons.IconKeys
import fleet.frontend.smartMode.SMART_MODE_ACTION_TAG
import fleet.frontend.ui.layout.closeDialogAction
import fleet.kernel.plugins.PluginScope
import fleet.util.toBifurcan
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.ReadScope
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.ActionTag
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.Propagate
import noria.model.UniqueDataKey
import noria.model.performAction
import noria.model.sagaAction
import noria.scope
import noria.ui.components.FocusTargetScope
import noria.ui.components.list.InnerList
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCellHeight
import noria.ui.components.list.defaultListState
import noria.ui.components.list.listCursor
import noria.ui.components.list.listModel
import noria.ui.components.triggerToShortcut
import noria.ui.withModifier

internal val AI_FEATURE_ACTION_TAG: ActionTag = ActionTag("ai-feature")

val LAYOUT_ACTION_TAG: ActionTag = ActionTag("layout")

val ToShowInGoToActions: UniqueDataKey<Unit> = UniqueDataKey("to-show-in-go-to-actions")

internal val showGotoActionPanelAction = showGotoProviderAction(FleetActionIds.ShowGotoActionPanel.id, "Go to Action\u2026", listOf(BaseProviderIDs.gotoAction), tags = listOf(SUPERVISOR_TAG))

@OptOutFromScopes
@Composable
internal fun FocusTargetScope.actionsList(result: GotoActionResult) {
  // Order is recent items, then a separator only when both sections are non-empty, then the rest;
  // two recent and zero other items give no separator.
  val fullList = mutableListOf<GotoActionItem>()
  fullList.addAll(result.recent)

  if (result.recent.isNotEmpty() && result.all.isNotEmpty()) {
    fullList.add(GotoActionItem.Separator())
  }

  fullList.addAll(result.all)
  val matcher = result.matcherUsed
  val smartModeState = smartModeState()
  // An empty result shows only a hint label, but the invokedFromMenu focus data is still set
  // around it.
  if (fullList.isEmpty()) {
    withModifier(
      Modifier.focusData {
        put(CommonDataKeys.invokedFromMenu, Unit)
      }
    ) {
      gotoPanelHintLabel(text = "No actions found")
    }
  }
  else {
    // The collector is remembered across recompositions and attached to the list modifier below,
    // so the Smart Mode hint can later act with the list's own action context.
    val actionContextCollector = remember { ActionContextCollector() }

    // The hint row is appended last, after its own separator, only when Smart Mode is not RUNNING
    // and at least one listed action carries the Smart Mode tag.
    if (smartModeState != SmartModeState.RUNNING && fullList.any{ it is GotoActionItem.Action && it.presentation.tags.contains(SMART_MODE_ACTION_TAG)}){
      // if Smart Mode is not enabled and there are actions that require it, suggest enabling it
      fullList.add(GotoActionItem.Separator())
      fullList.add(smartModeHintAction(smartModeState, actionContextCollector))
    }
    // The list state is created inside a scope keyed by the query text, so list state does not
    // carry over from a different query.
    val stateHolder = scope(result.query) {
      defaultListState()
    }
    // Only enabled actions are focusable, so separators and disabled rows such as the hint while
    // Smart Mode is STARTING never reach onConfirm; that is what keeps the unchecked cast inside
    // it from failing.
    val listModel = listModel(
      items = fullList,
      itemKey = {
        when (it) {
          is GotoActionItem.Separator -> it.id
          is GotoActionItem.Action -> it.id
        }
      },
      itemType = {
        when (it) {
          is GotoActionItem.Separator -> "separator"
          is GotoActionItem.Action -> "action"
        }
      },
      isFocusable = { item ->
        item is GotoActionItem.Action && item.presentation.enabled
      },
      options = gotoPanelListViewOptions,
      stateHolder = stateHolder,
      onConfirm = { items ->
        items.singleOrNull()?.let { item ->
          item as GotoActionItem.Action
          // The dialog is closed before the item runs, and only a single confirmed item is
          // handled; every confirm returns STOP.
          if (item.closePanel) {
            actionContext.performAction(closeDialogAction)
          }
          item.invoke()
        }
        Propagate.STOP
      }
    ) { item, listItemOpts ->
      when (item) {
        is GotoActionItem.Separator -> gotoPanelResultListSeparator()
        is GotoActionItem.Action -> {
          actionListCell(item, listItemOpts, matcher, smartModeState)
        }
      }
    }

    InnerList(
      result = listModel,
      modifier = Modifier
        .focusData {
          put(CommonDataKeys.invokedFromMenu, Unit)
        }
        .actionContextCollector(actionContextCollector)
        .heightIn(min = defaultListCellHeight)
        .contextActions(
          Action(
            identifier = GotoActionIds.AssignShortcut.id,
            applicableTo = setOf(CommonDataKeys.windowManagerActionDataKey),
            presentation = ActionPresentation(name = "Assign Shortcut"),
            triggers = setOf(CommonTrigger.QuickFixes),
            perform = sagaAction { actionContext ->
              val item = with(ReadScope.empty) { listCursor(listModel) }?.item
              // The cursor item is read with an empty read scope outside composition, and nothing
              // happens unless both a Go To Context Action entity and an action item under the
              // cursor exist.
              val altEnterAction = singletonOrNull(GoToContextActionEntity::class)?.contextActionProvider
              if (item is GotoActionItem.Action && altEnterAction != null) {
                altEnterAction.invoke(actionContext, item)
              }
            }
          )
        ),
      compact = true
    )
  }
}

@Composable
private fun NoriaContext.actionListCell(
  gotoActionItem: GotoActionItem.Action,
  opts: ListItemOpts,
  matcher: GotoMatcher,
  smartModeState: SmartModeState,
) {
  // Colors follow the row's ListItemOpts, so the name highlight and secondary text change with the
  // row's state.
  val colors = popupItemCellColors(opts)
  gotoPanelListCell(opts) {
    val presentation = gotoActionItem.presentation
    //icons
    if (presentation.icon != null) {
      Icon(presentation.icon!!, palette = colors.palette)
      Spacer(modifier = Modifier.width(4.dp))
    }
    // name
    if (presentation.enabled) {
      UiText(buildStringWithMatcher(presentation.name, matcher.toMatcher(), highlightColor = colors.text), trim = Trim.Middle)
    }
    else {
      // Disabled actions draw their matched name with the secondary text color instead of the
      // primary one.
      UiText(buildStringWithMatcher(presentation.name, matcher.toMatcher(), highlightColor = colors.secondaryText), trim = Trim.Middle)
    }

    // icon
    if (AI_FEATURE_ACTION_TAG in presentation.tags) {
      Spacer(Modifier.width(8.dp))
      Icon(IconKeys.Ai.assistant)
    }
    else if (SMART_MODE_ACTION_TAG in presentation.tags) {
      if (smartModeState != SmartModeState.RUNNING) {
        Spacer(Modifier.width(8.dp))
        Icon(IconKeys.smartMode, palette = mapOf("icon" to colors.secondaryText))
      }
    }

    // Identifiers and aliases both include those merged from same-named actions in getActions, so
    // one row can list several shortcuts; triggers with no shortcut text are dropped.
    val shortcuts = (gotoActionItem.identifiers + gotoActionItem.aliases).mapNotNull { trigger ->
      triggerToShortcut(trigger).takeIf { it.isNotEmpty() }
    }
    if (shortcuts.isNotEmpty()) {
      // The weighted spacer pushes the shortcut text to the right edge of the row.
      Spacer(Modifier.weight(1f))
      UiText(shortcuts.joinToString(", "), color = colors.secondaryText)
    }
  }
}

/**
 * Returns a function of the matcher, so recent and all actions are collected again on each query.
 * Sorting puts higher matching degree first, because inv() maps degree 5 to -6 and 2 to -3. Ties
 * are broken by matching before non-matching, then enabled before disabled, then by name. Items
 * sharing a name are merged, keeping the first occurrence, which is a recent item when present,
 * and uniting the identifiers and aliases of the others. Only names among the first five recent
 * actions go to the first list.
 */
internal fun getActions(pluginScope: PluginScope,
                        actionContext: ActionContext,
                        predicate: (GotoActionItem.Action) -> Boolean): (GotoMatcher) -> Pair<List<GotoActionItem.Action>, List<GotoActionItem.Action>> =
  { matcher ->
    val recent = getRecentActions(actionContext)
    val all = collectActions(actionContext)

    val recentItems = convertToActionItems(recent, pluginScope, matcher, actionContext, predicate)
    val allItems = convertToActionItems(all, pluginScope, matcher, actionContext, predicate)
      .sortedWith(compareBy<GotoActionItem.Action> { matcher.matchingDegree(it.presentation.name).inv() }
                    .thenBy { !matcher.matches(it.presentation.name) }
                    .thenBy { !it.presentation.enabled }
                    .thenBy { it.presentation.name })

    val mergedItems = (recentItems.plus(allItems))
      .groupBy { item -> item.presentation.name }
      .map { (_, activeGroup) ->
        activeGroup.reduce { acc, item ->
          acc.copy(
            identifiers = acc.identifiers.plus(item.identifiers), // join all identifiers in order to show all possible shortcuts
            aliases = acc.aliases.plus(item.aliases) // join all aliases in order to show all possible shortcuts
          )
        }
      }
    val recentShort = recent.map { (_, presentation) -> presentation.name }.take(5).toSet()
    mergedItems.partition { item ->
      item.presentation.name in recentShort
    }
  }


/**
 * Each pair becomes one item per action id with its icon removed. Items are kept when the name or
 * any name alias matches, and then only if the caller's predicate accepts them.
 */
private fun convertToActionItems(list: Collection<Pair<Action, ActionPresentation>>,
                                 pluginScope: PluginScope,
                                 matcher: GotoMatcher,
                                 actionContext: ActionContext,
                                 predicate: (GotoActionItem.Action) -> Boolean): List<GotoActionItem.Action> =
  list
    .asSequence()
    .map { (action, presentation) ->
      GotoActionItem.Action(identifiers = setOf(action.identifier),
                            presentation = presentation.copy(icon = null), // remove icon
                            closePanel = !presentation.tags.contains(SHOW_GOTO_PROVIDER_ACTION_TAG), // keep the panel open for actions that show a goto provider
                            aliases = action.shortcuts) {
        // Recording the recent action is launched asynchronously and does not delay performing the
        // action.
        pluginScope.changeAsync {
          addRecentAction(action, actionContext)
        }
        actionContext.put(ForbidQueryReuse, true) //  force Goto panel to forget what was last typed
          .performAction(action)
      }
    }
    .filter { goToActionItem ->
      matcher.matches(goToActionItem.presentation.name) || goToActionItem.presentation.nameAliases.any { alias ->
        matcher.matches(alias)
      }
    }
    .filter(predicate)
    .toList()

/**
 * Keeps one RecentActions entity, created on first use, as a most-recent-first list with no
 * duplicates, capped at ten; invoking b on [a, b, c] gives [b, a, c].
 */
internal fun ChangeScope.addRecentAction(action: Action, actionContext: ActionContext) {
  val recentActions = byEntityType(RecentActions::class).singleOrNull() ?: new(RecentActions::class) {
    actionIDs = emptyList<ActionId>().toBifurcan()
  }
  recentActions.actionIDs = (listOf(action.identifier) + recentActions.actionIDs.filter { it != action.identifier }).take(10).toBifurcan()
}

private fun getRecentActions(actionContext: ActionContext): List<Pair<Action, ActionPresentation>> {
  // Stored ids are resolved against the actions collected now, so ids whose action is not
  // collected are skipped while the most-recent-first order is kept.
  val recentActions = byEntityType(RecentActions::class).firstOrNull()?: return emptyList()
  val allActions = collectActions(actionContext).associateBy { (action, _) ->
    action.identifier
  }
  return recentActions.actionIDs.mapNotNull { actionID ->  allActions[actionID] }
}

/**
 * Builds the trailing hint row: disabled while Smart Mode is STARTING, which also makes it
 * unfocusable. It keeps the panel open and has no ids or aliases, so it shows no shortcut.
 */
private fun smartModeHintAction(smartModeState: SmartModeState, actionContextCollector: ActionContextCollector): GotoActionItem.Action {
  return GotoActionItem.Action(
    identifiers = emptySet(),
    presentation = ActionPresentation(
      name = if (smartModeState == SmartModeState.STARTING) "Smart Mode is starting…" else "Enable Smart Mode to access unavailable actions",
      icon = IconKeys.smartMode,
      enabled = smartModeState != SmartModeState.STARTING,
    ),
    closePanel = false,
    aliases = emptySet(),
  ) {
    // The toggle runs with the context collected from the list through the remembered collector,
    // not with a context of the hint itself.
    actionContextCollector.collectActionContext().performAction(FleetActionIds.ToggleSmartMode.id)
  }
}
