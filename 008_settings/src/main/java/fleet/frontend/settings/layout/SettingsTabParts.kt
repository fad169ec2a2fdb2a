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

import fleet.api.getName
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
import noria.ui.core.OffshoreContext
import noria.ui.core.ScrollState
import noria.ui.UiLayout
import noria.ui.withModifier

/**
 * One group's own part of the settings list: its title, then each of its properties in priority order, and an
 * overlay that records in [currentGroupState] whether the group is on screen. Subgroups are rendered by the caller.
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
) {
  Box(propagateMinConstraints = true) {
    Column {
      Spacer(Modifier.height(if (isSubgroup) 16.dp else 20.dp))
      val textStyleKey = if (isSubgroup) TextStyleKeys.header2Bold else TextStyleKeys.header1
      withModifier(Modifier.padding(start = 32.dp)) {
        renderName(groupName, textMatcher, textStyleKey)
      }
      // the called setting is highlighted only after it stays the same for 2 seconds
      val highlightKey = debouncedNonNullValue(read(calledSettingRef), 2000L)
      groupProperties.sortedWith(SettingPropertyPriorityComparator()).forEach { property ->
        Spacer(Modifier.height(16.dp))
        val keyName = when (property) {
          is SettingProperty.FromKey -> property.key.key
          else -> property.toString()
        }
        val headerRender = (property as? SettingProperty.Other)?.headerRender
        val suffixRender = when (property) {
          is SettingProperty.FromKey -> property.key.suffixRender
          is SettingProperty.Other -> property.suffixRender
        }
        when (property) {
          is SettingProperty.FromKey -> {
            val key = property.key
            // A key without a schema has nothing to edit; local-only keys are skipped on other systems.
            val schema = key.schema ?: return@forEach
            if (key.locations == setOf(SettingsLocation.LOCAL) && !key.operatingSystems.contains(Os.local())) return@forEach
            // The document follows the key's own locations, not the group's location.
            val lazyDocument = lazyDocumentByLocation(key.locations)
            val changed = lazyQuerySettingsKey(key, lazyDocument) != key.defaultValue
            scope(keyName) {
              val resetCommand = state<Any?> { null }
              withHighlightedSettingsNavigation(highlightKey, enable = { keyName == highlightKey }) {
                Column(Modifier.focusBindingGroup(keyName)) {
                  SettingMainPartRow(changed, key.optionNames ?: { emptyMap() }, lazyDocument, key.defaultValue, pluginScope, key,
                                     resetCommand, key.dependency, key.renderer, textMatcher, property, schema)
                }
              }
            }
          }
          is SettingProperty.Other -> {
            scope(keyName) {
              withHighlightedSettingsNavigation(highlightKey, enable = { keyName == highlightKey }) {
                Column(Modifier.focusBindingGroup(keyName)) {
                  if (headerRender != null) {
                    withModifier(Modifier.padding(start = 32.dp)) {
                      headerRender.render(this, textMatcher)
                    }
                    Spacer(Modifier.height(16.dp))
                  }
                  Row(verticalAlignment = Alignment.CenterVertically) {
                    withModifier(Modifier.weight(1f)) {
                      RenderMainPartPadded(property, settingsLocation, textMatcher, failedValidationListState)
                    }
                    withModifier(Modifier.width(settingsSuffixWidth)) { suffixRender?.render(this) }
                  }
                }
              }
            }
          }
        }
      }
      Spacer(Modifier.height(10.dp))
    }
    // Covers the group's area and records whether the group is visible.
    Box(Modifier.matchParentSize(), propagateMinConstraints = true) {
      CullingLayout(measurePolicy = { constraints ->
        layout(constraints.maxWidth, constraints.maxHeight, placementBlock = GroupVisibilityEffect(currentGroupState, idx, settingsGroup))
      })
    }
  }
}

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
      add(Tab(key = Location.Local, label = "GLOBAL"))
      workspaceRoots.forEach { root -> add(Tab(key = Location.Workspace(root), label = getName(root.dirAddress).uppercase())) }
      if (!isLocalWorkspaceCase) add(Tab(key = Location.Host, label = "REMOTE"))
    }
    withModifier(Modifier.padding(start = 32.dp)) {
      @Suppress("UNCHECKED_CAST")
      tabs(tabs = locationTabs, selected = locationSwitcherState as StateCell<Any?>)
    }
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
  withModifier(Modifier.focusGroup().width(tableOfContentsWidth)) {
    // The table of contents state is keyed by the location.
    scope(location) {
      // Groups follow their order in SettingsGroups.all; a group missing from it sorts first.
      val filteredGroups = byGroupKeys.keys.sortedBy { g -> SettingsGroups.all.indexOf(g) }
      val groupsWithFailedValidation = read(failedValidationSetState).map { it.second }.toSet()
      val showSearchResultsCount = searchData.content.isNotBlank()
      val filteredSubgroups = filteredGroups.filterIsInstance<SettingsGroup.Subgroup>().groupBy { it.parentGroup }
      val topLevelGroups = (filteredGroups.filterIsInstance<SettingsGroup.TopLevelGroup>() + filteredSubgroups.keys).distinct()
        .sortedBy { g -> SettingsGroups.all.indexOf(g) }

      fun toTreeItem(group: SettingsGroup): TreeItem<SettingsGroup> {
        val children = (group as? SettingsGroup.TopLevelGroup)?.let { filteredSubgroups[it] }.orEmpty()
        // A group's count includes its subgroups' matches.
        val count = if (showSearchResultsCount) (byGroupKeys[group]?.size ?: 0) + children.sumOf { byGroupKeys[it]?.size ?: 0 } else null
        return TreeItem(
          key = group,
          item = group,
          children = { children.map { toTreeItem(it) } },
          renderer = { _: TreePath, _: TreeItemOpts ->
            tableOfContentCell(group, count, group in groupsWithFailedValidation)
          },
        )
      }

      val root = TreeItem<SettingsGroup>(key = "settings", children = { topLevelGroups.map { toTreeItem(it) } })
      val model = treeModel(
        treeItem = root,
        treeViewOptions = TreeViewOptions(showRoot = false),
        treeState = durableTreeState,
        onSelect = { items -> items.singleOrNull()?.item?.let { group -> calledGroupRef.set(group to false) } },
      )
      Spacer(Modifier.height(106.dp))
      // The tree, then the link that opens the settings file of the location shown.
      val pluginScope = getCurrent(LocalPluginScope)
      Column(Modifier.fillMaxWidth()) {
        with(SettingsTableOfContentColumn(model, pluginScope) {
          when (location) {
            Location.Local -> localLazySettingsDocument.getOrCreateDocument()
            Location.Host -> hostLazySettingsDocument.getOrCreateDocument()
            else -> lazyDocumentByLocation(setOf(SettingsLocation.PROJECT)).getOrCreateDocument()
          }
        }) { render() }
      }

      // The group to show as current: the one navigated to until the list has scrolled to it, else the topmost
      // group on screen.
      val lastCalledGroup = read(lastCalledGroupState)
      val lastLastCalledGroup = read(theGroupBeforeLastCalledGroupState)
      val activeGroup = read(currentGroupsState).minByOrNull { it.first }?.second
      val readScope: ReadScope = this
      val groupToIndicate = if (activeGroup == null) lastCalledGroup else read(
        produceCell(listOf(lastCalledGroup, lastLastCalledGroup, activeGroup, filteredGroups)) {
          GroupToIndicateFinder(lastCalledGroup, lastLastCalledGroup, activeGroup, filteredGroups,
                                theGroupBeforeLastCalledGroupState, lastCalledGroupState)(TableOfContentsOffshore(this, readScope))
        }
      )
      val context = this
      launchRestart(groupToIndicate) {
        if (groupToIndicate != null) {
          // Steps down from the root toward the group (a subgroup through its parent).
          val path = generateSequence(root as TreeItem<SettingsGroup>) { item -> FindTreeItemForGroup(context, groupToIndicate)(item) }
            .drop(1)
            .fold(TreePath(root.key, null)) { parent, item -> TreePath(item.key, parent) }
          model.select(path)
        }
      }
    }
  }
}

private class TableOfContentsOffshore(scope: CoroutineScope, readScope: ReadScope) : OffshoreContext, ReadScope by readScope,
                                                                                      CoroutineScope by scope

/** A table of contents row: the group's name, its match count (dimmed) and, after a failed validation, an error mark. */
@Composable
private fun NoriaContext.tableOfContentCell(group: SettingsGroup, groupResultsCount: Int?, errorIndicator: Boolean) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    UiText(text = group.presentableName)
    groupResultsCount?.let { UiText(text = " $it", color = theme[ThemeKeys.textDimmed]) }
    if (errorIndicator) {
      when (group) {
        is SettingsGroup.TopLevelGroup -> {
          Spacer(Modifier.width(4.dp))
          Icon(key = IconKeys.error)
        }
        is SettingsGroup.Subgroup -> Icon(key = IconKeys.nodeError)
        else -> {}
      }
    }
  }
}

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
