package fleet.frontend.run.impl

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.document.documentFileEntity
import fleet.common.run.api.DebugAvailability
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.impl.debugAvailability
import fleet.frontend.run.api.singleSharedProjectRoot
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatcher
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.run.api.GOTO_RUN_SUGGESTION_ACTION_TAG
import fleet.frontend.run.impl.config.editRunConfigSaga
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoPanelListCell
import fleet.common.run.impl.RunAnythingConfigurationEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.ReadScope
import noria.model.Action
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.FleetActionIds
import noria.model.LastAppearedDataKey
import noria.model.performAction
import noria.memo
import noria.state
import noria.ui.compose
import noria.ui.components.triggerToChord
import noria.ui.events.HandlerScope
import noria.ui.events.HandlerScopeImpl
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListItemOpts

/** Set in the action context when a go-to-run item is confirmed to run under the debugger. */
internal val debugDataKey: LastAppearedDataKey<Boolean> = LastAppearedDataKey("goto-run-debug")

/** The height of a separator row between the sections of the go-to-run list. */
object GotoRunItemSeparatorHeightKey

/** How many items of a configuration group show before "Show more". */
private const val GROUP_PREVIEW_SIZE = 5

/** The result without the items whose entities are gone. */
internal fun GotoRunResult.filterNonExistent(): GotoRunResult = copy(
  recentConfigurations = recentConfigurations.filter { it.exists() },
  actions = actions.filter { it.exists() },
  recentDocuments = recentDocuments?.filter { it.exists() },
  runResults = runResults.map { (group, items) -> group to items.filter { it.exists() } },
  providedRunResults = providedRunResults.map { (group, items) -> group to items.filter { it.exists() } },
  runAnywayConfigurations = runAnywayConfigurations.filter { it.exists() },
  currentFileItem = currentFileItem?.takeIf { it.exists() },
)

/** The list's items section by section, a separator between sections that are not empty. */
internal fun NoriaContext.buildItemList(result: GotoRunResult, matcher: GotoMatcher): List<ListItem<GotoRunItem>> {
  val items = ArrayList<ListItem<GotoRunItem>>()
  var sectionStart = 0
  val newGroup = {
    GotoRunSeparatorUpdate(items.size > sectionStart, matcher).invoke(items)
    sectionStart = items.size
  }
  GotoRunGroupUpdate(result, matcher, this).invoke(items, newGroup)
  // The last section may have been empty, leaving a separator at the end.
  while (items.lastOrNull()?.value is GotoRunItem.Separator) items.removeAt(items.lastIndex)
  return items
}

internal fun separator(items: MutableList<ListItem<GotoRunItem>>, matcher: GotoMatcher) {
  items.add(GotoRunItem.Separator().listItem(matcher))
}

internal fun addRecentConfigurations(items: MutableList<ListItem<GotoRunItem>>, result: GotoRunResult, matcher: GotoMatcher) {
  result.recentConfigurations.forEach { items.add(it.listItem(matcher)) }
}

/** Each group's items under the group's name; a long group shows its first items and a "Show more" row. */
internal fun addGroupedItems(
  items: MutableList<ListItem<GotoRunItem>>,
  groups: List<Pair<String, List<GotoRunItem>>>,
  context: NoriaContext,
  newGroup: () -> Unit,
  matcher: GotoMatcher,
) {
  groups.filter { (_, groupItems) -> groupItems.isNotEmpty() }.forEachIndexed { index, (group, groupItems) ->
    if (index > 0) newGroup()
    val showAll = context.state(group, GotoRunShowAll)
    val shown = if (showAll.value || groupItems.size <= GROUP_PREVIEW_SIZE + 1) groupItems else groupItems.take(GROUP_PREVIEW_SIZE)
    shown.forEach { items.add(it.listItem(matcher, group)) }
    if (shown.size < groupItems.size) items.add(GotoRunItem.ShowMore(showAll).listItem(matcher, group))
  }
}

internal fun addCommandProviders(items: MutableList<ListItem<GotoRunItem>>, result: GotoRunResult, matcher: GotoMatcher) {
  result.runAnywayConfigurations.forEach { items.add(it.listItem(matcher)) }
}

internal fun addActions(items: MutableList<ListItem<GotoRunItem>>, result: GotoRunResult, matcher: GotoMatcher) {
  result.actions.forEach { items.add(it.listItem(matcher)) }
}

/** One row: the item's title with the query's matches marked, its subtitle, and the group it stands in. */
@Composable
internal fun NoriaContext.renderGoToRunItem(
  opts: ListItemOpts,
  item: GotoRunItem,
  group: String?,
  matcher: GotoMatcher,
  temporary: Boolean,
) {
  gotoPanelListCell(opts) { colors ->
    val titleColor = if (item is GotoRunItem.Disabled || item is GotoRunItem.Broken || temporary) theme[ThemeKeys.textDimmed] else colors.text
    UiText(buildStringWithMatcher(item.title, matcher.toMatcher(), color = titleColor), trim = Trim.Middle)
    item.subtitle?.takeIf { it.isNotEmpty() }?.let {
      Spacer(Modifier.width(8.dp))
      UiText(it, color = theme[ThemeKeys.textDimmed])
    }
    Spacer(Modifier.weight(1f))
    if (item is GotoRunItem.Broken) UiText("broken", color = theme[ThemeKeys.textDimmed])
    else if (group != null && (opts.isHovered || opts.isCursor)) UiText(group, color = theme[ThemeKeys.textDimmed])
    // The hovered or cursor row of a configuration shows Run and, when it can be debugged, Debug (the dialog closes first).
    if ((opts.isHovered || opts.isCursor) && item is GotoRunItem.Good) {
      customButton("Run", triggerToChord(CommonTrigger.Confirm)?.presentableText(), onClick = CloseDialogRunFalse(item))
      if (debugAvailability(item.entity.type, item.entity.singleSharedProjectRoot()) == DebugAvailability.Available)
        customButton("Debug", triggerToChord(CommonTrigger.QuickFixes)?.presentableText(), onClick = CloseDialogRunTrue(item))
    }
    // emitted into the row after the texts above, so the button is drawn after them (the texts are emitted, not composed at once)
    if (opts.isHovered || opts.isCursor) compose { rowContextMenu(item) }
  }
}

@Composable
internal fun NoriaContext.renderMore(opts: ListItemOpts) {
  gotoPanelListCell(opts) { UiText("Show more", color = theme[ThemeKeys.textDimmed]) }
}

/** Opens where the item's configuration is written, to edit it. */
internal fun onEditAction(item: GotoRunItem, pluginScope: PluginScope) {
  when (item) {
    is GotoRunItem.Good -> (item.entity as? DocumentBasedRunConfigEntity)?.let { pluginScope.saga(it) { editRunConfigSaga(it) } }
    is GotoRunItem.Disabled -> (item.entity as? DocumentBasedRunConfigEntity)?.let { pluginScope.saga(it) { editRunConfigSaga(it) } }
    is GotoRunItem.Broken -> pluginScope.saga(item.entity) { item.entity.runDocument.document.documentFileEntity?.fileAddress?.let { navigate(it, null, ShowOpts()) } }
    else -> Unit
  }
}

/** While smart mode is not running, the entry that turns it on heads the list's actions. */
internal fun smartModeHintAction(pluginScope: PluginScope, actionContext: ActionContext): GotoRunItem.ActionEntry? {
  if (smartModeState() == SmartModeState.RUNNING) return null
  val presentation = ActionPresentation("Enable Smart Mode", tags = listOf(GOTO_RUN_SUGGESTION_ACTION_TAG))
  return GotoRunItem.ActionEntry(presentation, Action(ActionId("goto/run/enable-smart-mode"), presentation = presentation) { context ->
    context.performAction(FleetActionIds.ToggleSmartMode.id)
  })
}

/** The goto panel of one run-anything configuration's commands, opened from its go-to-run item. */
internal class GotoRunAnythingProviderFactory(private val configuration: RunAnythingConfigurationEntity) :
  GotoProviderFactory<GotoRunAnythingResult> {
  override val name: String get() = configuration.title
  override val ReadScope.placeholderText: String get() = configuration.command

  @Composable
  override fun NoriaContext.createProvider(actionContext: ActionContext): GotoProvider<GotoRunAnythingResult> =
    GotoRunAnythingProvider(actionContext, configuration)
}

/** A small button of a go-to-run row: its text, then the shortcut that does the same, if one is bound. */
@Composable
internal fun NoriaContext.customButton(text: String, keyShortcut: String?, enabled: Boolean = true, onClick: HandlerScope.() -> Unit) {
  val style = memo(GotoRunCustomButtonStyle)
  Button(text = if (keyShortcut != null) "$text $keyShortcut" else text, style = style, enabled = enabled) {
    HandlerScopeImpl(actionContext).onClick()
  }
}
