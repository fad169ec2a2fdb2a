package fleet.frontend.settings.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.byEntityType

import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.launchRestart
import fleet.compose.theme.produceCell
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.CustomSettingsKeyView
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.text.TextSpec
import noria.model.ThemeKey
import noria.ui.composeContent
import noria.read
import androidx.compose.foundation.layout.ColumnScope
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsDependency
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.dependency
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.settings.optionNames
import fleet.frontend.settings.renderer
import fleet.frontend.settings.suffixRender
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import kotlinx.collections.immutable.PersistentSet
import kotlinx.coroutines.CoroutineScope

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.model.components.TextInputData
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.scope
import noria.set
import noria.state
import noria.ui.components.dropDownList
import noria.ui.components.pageScrollContextActions
import noria.ui.components.scroll
import noria.ui.components.tabs.Tab
import noria.ui.components.tabs.tabs
import noria.ui.components.textInput
import noria.ui.components.textInputModel
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.TreeModel
import fleet.common.document.DocumentEntity
import noria.ui.core.OffshoreContext
import noria.ui.core.ScrollState
import noria.ui.UiLayout
import noria.ui.withModifier

/**
 * One group's own part of the settings list: the first commit's group box given no subgroups (the caller draws them
 * after it), so the cells that only a subgroup's rendering reads are constants here.
 */
@Composable
internal fun NoriaContext.settingsGroupBody(
  idx: Int,
  settingsGroup: SettingsGroup,
  groupName: String,
  isSubgroup: Boolean,
  textMatcher: TextMatching.Matcher,
  groupProperties: List<SettingProperty>,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  pluginScope: PluginScope,
  settingsLocation: Location,
  failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  calledSettingRef: StateCell<String?>,
  currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>,
) = GroupHighlightBox(isSubgroup, groupName, textMatcher, groupProperties, lazyDocumentByLocation, pluginScope, settingsLocation,
                      failedValidationListState, calledSettingRef, emptyList(), idx, StateCell.Constant(null), settingsGroup, settingsGroup,
                      StateCell.Constant(null), currentGroupState, settingsGroup)(this)

/**
 * The value part of a setting row: a gutter (32 dp, or for a changed setting the reset button on hover, then the
 * modified-indicator bar), then the setting's editor, indented by its dependency's alignment gap.
 */
@Composable
internal fun NoriaContext.SettingMainPartRowContent(
  changed: Boolean,
  presentableOptionNames: LazySettingsDocument.() -> Map<Any, String>,
  lazyDocument: LazySettingsDocument,
  defaultValue: Any?,
  pluginScope: PluginScope,
  settingsKey: SettingsKey<*>?,
  resetCommand: StateCell<Any?>,
  dependency: SettingsDependency<*>?,
  customUI: CustomSettingsKeyView?,
  textMatcher: TextMatching.Matcher,
  property: SettingProperty,
  schema: fleet.schema.common.Schema,
  isHovered: Boolean,
) {
  if (changed) {
    if (isHovered && settingsKey != null) {
      withModifier(Modifier.padding(top = 4.dp)) {
        val defaultName = presentableOptionNames(lazyDocument)[defaultValue] ?: defaultValue
        withTooltip("Reset to default: $defaultName") {
          @Suppress("UNCHECKED_CAST")
          ResetTooltipContent(pluginScope, settingsKey as SettingsKey<Any?>, lazyDocument, defaultValue, resetCommand)(this)
        }
      }
    }
    else {
      Spacer(Modifier.width(16.dp))
    }
    Spacer(Modifier.width(6.dp))
    // the bar marking a setting that differs from its default
    Box(Modifier.background(theme[ThemeKeys.settingsModifiedIndicator], RoundedCornerShape(2.dp)).size(width = 2.dp, height = 24.dp)) {}
    Spacer(Modifier.width(8.dp))
  }
  else {
    Spacer(Modifier.width(32.dp))
  }
  val enabled = dependency?.enabled() ?: true
  val alignmentGap = dependency?.alignmentGap() ?: 0.dp
  withModifier(Modifier.padding(start = alignmentGap)) {
    // A custom view replaces the schema's editor and gets no enabled flag.
    if (customUI != null) {
      customUI.render(this, lazyDocument, textMatcher, resetCommand)
    }
    else {
      renderBySchema(key = (property as SettingProperty.FromKey).key, lazyDocument = lazyDocument, schema = schema,
                     textMatcher = textMatcher, resetCommand = resetCommand, enabled = enabled)
    }
  }
}

/**
 * The settings list's scroll area: a full-width row whose column, as wide as the settings list, holds [content].
 */
@Composable
internal fun NoriaContext.settingsScrollContainer(scrollState: StateCell<ScrollState>, content: @Composable NoriaContext.() -> Unit) {
  scroll(scrollState = scrollState) {
    Row(Modifier.pageScrollContextActions(scrollState, null).fillMaxWidth()) {
      Column(Modifier.width(settingsListWidth).fillMaxWidth().padding(start = 4.dp)) {
        content()
      }
    }
  }
}

/**
 * Above the settings list: the search field (typing resets the scroll, cancelling clears it) and the tabs that pick
 * the location: this machine, each workspace root, and, unless the workspace is local, the remote host.
 */
@Composable
internal fun NoriaContext.settingsSearchHeader(
  searchTextFieldFocusRequester: FocusRequester,
  mainFocusRequester: FocusRequester,
  searchInputDataCell: StateCell<TextInputData>,
  scrollState: StateCell<ScrollState>,
  lastQueryForLocation: StateCell<String>,
  locationSwitcherState: StateCell<Location>,
  workspaceRoots: Set<SharedWorkspaceRootEntity>,
  isLocalWorkspaceCase: Boolean,
) {
  val searchModel = textInputModel(
    state = searchInputDataCell,
    onChange = ResetScrollOnQueryChange(scrollState, lastQueryForLocation),
    onCancellation = { scope -> SearchInputHandler(searchInputDataCell)(scope, "") },
  )
  Column(Modifier.width(settingsListWidth).defaultFocusOnEnter(searchTextFieldFocusRequester).focusRequester(mainFocusRequester).focusGroup()) {
    textInput(
      model = searchModel,
      modifier = Modifier.focusRequester(searchTextFieldFocusRequester).padding(start = 32.dp).fillMaxWidth(),
      placeholder = "Search settings",
      icon = IconKeys.search,
    )
    Spacer(Modifier.height(24.dp))
    val locationTabs = buildList<Tab<Location>> {
      add(Tab(key = Location.Local, label = { colors, textSpec, state -> GlobalTabLabel(this, colors, textSpec, state) }))
      workspaceRoots.forEach { root ->
        add(Tab(key = Location.Workspace(root), label = { colors, textSpec, state -> RootNameTab(root)(this, colors, textSpec, state) }))
      }
      if (!isLocalWorkspaceCase) add(Tab(key = Location.Host, label = { colors, textSpec, state -> RemoteTab(this, colors, textSpec, state) }))
    }
    // the location tabs, indented as the search field
    TabsWithPadding(this, locationTabs, emptyList(), locationSwitcherState, null)
  }
}

/**
 * The table of contents beside the settings list: the shown groups as a tree (subgroups under their group), with
 * the number of matches while searching and a mark on groups that failed validation, and a link to the settings file
 * of the location shown. Picking a group scrolls the list to it; the group on screen, or the one navigated to, is
 * selected in the tree.
 */
@Composable
internal fun NoriaContext.settingsTableOfContents(
  location: Location,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  searchData: TextInputData,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  durableTreeState: StateCell<TreeState>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  theGroupBeforeLastCalledGroupState: StateCell<SettingsGroup?>,
  localLazySettingsDocument: LazySettingsDocument,
  hostLazySettingsDocument: LazySettingsDocument,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
) {
  @Suppress("UNCHECKED_CAST")
  StretchedLayoutContent(location, byGroupKeys, searchData, calledGroupRef as StateCell<Pair<SettingsGroup?, Boolean>>, lastCalledGroupState,
                         currentGroupsState as StateCell<Set<Pair<Int, SettingsGroup?>>>, durableTreeState,
                         failedValidationSetState as StateCell<PersistentSet<Pair<String, SettingsGroup?>>>,
                         theGroupBeforeLastCalledGroupState, localLazySettingsDocument, hostLazySettingsDocument, lazyDocumentByLocation)(this)
}

/**
 * The group to show as current in the table of contents: the one navigated to until the list has scrolled to it, else
 * [activeGroup], the topmost group on screen.
 */
@Composable
internal fun NoriaContext.groupToIndicate(
  lastCalledGroupState: StateCell<SettingsGroup?>,
  theGroupBeforeLastCalledGroupState: StateCell<SettingsGroup?>,
  activeGroup: SettingsGroup?,
  filteredGroups: List<SettingsGroup>,
): SettingsGroup? {
  val lastCalledGroup = read(lastCalledGroupState)
  val lastLastCalledGroup = read(theGroupBeforeLastCalledGroupState)
  val readScope: ReadScope = this
  return if (activeGroup == null) lastCalledGroup else read(
    produceCell(listOf(lastCalledGroup, lastLastCalledGroup, activeGroup, filteredGroups)) {
      GroupToIndicateFinder(lastCalledGroup, lastLastCalledGroup, activeGroup, filteredGroups,
                            theGroupBeforeLastCalledGroupState, lastCalledGroupState)(TableOfContentsOffshore(this, readScope))
    }
  )
}

/**
 * The table of contents of [groupsToRender] (see [settingsTableOfContents]), drawn in [context]: picking a group asks
 * for it in [calledGroupRef]; [getOrCreateDocument] gives the settings file that its link opens.
 */
@Composable
internal fun tableOfContent(
  context: NoriaContext,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  isSearchActive: Boolean,
  calledGroupRef: StateCell<Pair<SettingsGroup?, Boolean>>,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup?>>>,
  groupsToRender: List<SettingsGroup>,
  durableTreeState: StateCell<TreeState>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup?>>>,
  theGroupBeforeLastCalledGroupState: StateCell<SettingsGroup?>,
  getOrCreateDocument: suspend () -> DocumentEntity,
) = with(context) {
  val activeGroup = read(currentGroupsState).minByOrNull { it.first }?.second
  TableOfContentScrollContent(
    groupsToRender, byGroupKeys, read(failedValidationSetState).mapNotNull { it.second }.toSet(), isSearchActive, durableTreeState,
    calledGroupRef, getCurrent(LocalPluginScope), getOrCreateDocument,
    groupToIndicate(lastCalledGroupState, theGroupBeforeLastCalledGroupState, activeGroup, groupsToRender),
  )
}

/** The root of the table of contents: the top-level groups of [filteredGroups], each with its subgroups among them. */
internal fun tocTree(
  filteredGroups: List<SettingsGroup>,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  groupsWithFailedValidation: Set<SettingsGroup>,
  showSearchResultCount: Boolean,
): TreeItem<SettingsGroup> {
  val filteredSubgroups = filteredGroups.filterIsInstance<SettingsGroup.Subgroup>().groupBy { it.parentGroup }
  val topLevelGroups = (filteredGroups.filterIsInstance<SettingsGroup.TopLevelGroup>() + filteredSubgroups.keys).distinct()
    .sortedBy { g -> SettingsGroups.all.indexOf(g) }
  val subgroupsOf: (SettingsGroup) -> List<SettingsGroup> = { group ->
    (group as? SettingsGroup.TopLevelGroup)?.let { filteredSubgroups[it] }.orEmpty()
  }
  // The root holds the top-level groups and is drawn open.
  return TreeItem(key = "settings", expanded = true, children = {
    topLevelGroups.map {
      it.toTreeItem(filteredGroups, filteredSubgroups, byGroupKeys, groupsWithFailedValidation, showSearchResultCount, subgroupsOf)
    }
  })
}

/** The rows under the table of contents' tree: the tree of [model], then the link that opens the settings file. */
@Composable
internal fun ColumnScope.tableOfContentRows(
  model: TreeModel<SettingsGroup>,
  pluginScope: PluginScope,
  getOrCreateDocument: suspend () -> DocumentEntity,
) = with(SettingsTableOfContentColumn(model, pluginScope, getOrCreateDocument)) { render() }

/** The child of [item] to step into toward [groupToIndicate] (see [FindTreeItemForGroup]). */
internal fun NoriaContext.ancestorStep(item: TreeItem<SettingsGroup>, groupToIndicate: SettingsGroup): TreeItem<SettingsGroup>? =
  FindTreeItemForGroup(this, groupToIndicate)(item)

private class TableOfContentsOffshore(scope: CoroutineScope, readScope: ReadScope) : OffshoreContext, ReadScope by readScope,
                                                                                      CoroutineScope by scope

/**
 * The solution configuration of the workspace roots: each solution property with a drop-down of its options; picking
 * one stores it.
 */
internal fun NoriaContext.solutionPropertiesSettingsView() {
  val pluginScope = getCurrent(LocalPluginScope)
  for (property in byEntityType<SolutionPropertySettingEntity>().sortedBy { it.name }) {
    scope(property) {
      group(Modifier, UiLayout.Row) {
        withModifier(Modifier.padding(start = 32.dp)) {
          UiText(text = property.name)
        }
        Spacer(Modifier.width(8.dp))
        dropDownList(
          options = property.options.sorted(),
          selected = property.value,
          getOptionName = { it ?: "" },
          modifier = Modifier,
        ) { _, picked ->
          if (picked != null) pluginScope.saga { property.setValue(picked) }
        }
      }
    }
  }
}

/** The actions the settings tab reports: opening the settings and editing the settings file. */
internal object ContentFocused {
  fun settingsTabActions(): List<ActionId> = listOf(FleetActionIds.OpenSettings.id, FleetActionIds.EditSettingsFile.id)
}

/** A group's title in its column, in the text style [textStyleKey]; the search's matches are marked. */
internal class GroupTitleContent(
  private val groupName: String,
  private val textMatcher: TextMatching.Matcher,
  private val textStyleKey: ThemeKey<TextSpec>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) = context.composeContent { renderName(groupName, textMatcher, textStyleKey) }
}

/** Scrolls the settings list to [property] while it is the setting that navigation asked for ([calledSettingRef]). */
internal class ScrollTargetContent(
  private val property: SettingProperty,
  private val columnScope: ColumnScope,
  private val calledSettingRef: StateCell<String?>,
) : (ScrollTarget) -> Unit {
  override fun invoke(scrollTarget: ScrollTarget) {
    val called = (columnScope as NoriaContext).read(calledSettingRef)
    if (property is SettingProperty.FromKey && property.key.key == called) scrollTarget.scrollTo()
  }
}

/** The value part of a setting of a group's column: its row with the reset button and its editor. */
internal fun NoriaContext.settingValueContent(
  changed: Boolean,
  optionNames: (LazySettingsDocument.() -> Map<Any, String>)?,
  lazySettingsDocument: LazySettingsDocument,
  defaultValue: Any?,
  pluginScope: PluginScope,
  settingsKey: SettingsKey<*>,
  resetCommand: StateCell<(() -> Unit)?>,
  dependency: SettingsDependency<*>?,
  renderer: CustomSettingsKeyView?,
  textMatcher: TextMatching.Matcher,
  property: SettingProperty,
  schema: fleet.schema.common.Schema,
) = composeContent {
  @Suppress("UNCHECKED_CAST")
  SettingMainPartRow(changed, optionNames ?: { emptyMap() }, lazySettingsDocument, defaultValue, pluginScope, settingsKey,
                     resetCommand as StateCell<Any?>, dependency, renderer, textMatcher, property, schema)
}

/** The main part of a setting that no settings key holds, drawn by the property itself. */
internal fun NoriaContext.otherPartContent(
  property: SettingProperty.Other,
  settingsLocation: Location,
  textMatcher: TextMatching.Matcher,
  validationList: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
) = RenderMainPartPadded(property, settingsLocation, textMatcher, validationList)
