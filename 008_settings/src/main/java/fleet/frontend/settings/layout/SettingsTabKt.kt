/*
 * Builds the settings tab: settingsView reads the tab's durable state (search text, chosen
 * Location and navigation commands), settles on the Location to show, collects its setting
 * properties, filters them through the search matcher and groups them by SettingsGroup. It then
 * lays out a table of contents beside a search header and the settings list. A navigation command
 * switches the location and puts the requested group or key into state cells. When renderGroup
 * reaches that group it scrolls to it, records it as the last called group and clears the request,
 * while a fading background marks it. Most per-location state is keyed by the location's text, so
 * each location keeps its own scroll position, tree state and current groups.
 */
package fleet.frontend.settings.layout

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.exists

import fleet.api.FileAddress
import fleet.common.currentWorkspaceOrDie
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.compose.foundation.defaultFocusOnEnter
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.launchRestart
import fleet.compose.theme.produceCell
import fleet.compose.theme.stateFlowCell
import fleet.compose.theme.text.LocalTextMatching
import fleet.compose.theme.text.TextMatching
import fleet.compose.theme.text.matches
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.reportedActions
import fleet.frontend.currentWorkspaceIsLocal
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsDependency
import fleet.frontend.settings.SettingsDependencyAlignment
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.SettingsGroups
import fleet.frontend.settings.aliases
import fleet.frontend.settings.getAllCustomSettingProperties
import fleet.frontend.settings.getAllReactiveFetching
import fleet.frontend.settings.entity.SettingsNavigationCommand
import fleet.frontend.settings.entity.SettingsTabEntity
import fleet.frontend.settings.entity.id
import fleet.frontend.settings.group
import fleet.frontend.settings.isHiddenFromUi
import fleet.frontend.settings.presentableName
import fleet.frontend.settings.settingsByLocation
import fleet.frontend.settings.util.presentableNameFromSettingsKey
import fleet.frontend.ui.db.durableState
import fleet.frontend.ui.layout.tableOfContentStretchedLayout
import fleet.kernel.plugins.ContributionScope
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.coroutines.delay

import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.memo
import noria.readNonReactive
import noria.remember
import noria.scope
import noria.set
import noria.state
import noria.model.components.TextInputData
import noria.model.components.TreeState
import noria.ui.core.ScrollState
import noria.ui.core.animation.animateValueOnce
import noria.ui.core.boundary
import noria.ui.withModifier

/**
 * A group matches as a whole when the matcher accepts its own name or, for a subgroup, its
 * parent's name; every property in such a group then stays visible whatever its own name is.
 */
private fun SettingsGroup.fullGroupShouldBeShown(matcher: TextMatching.Matcher): Boolean {
  return matcher.matches(presentableName) || (this is SettingsGroup.Subgroup &&
          matcher.matches(parentGroup.presentableName))
}

/**
 * groupBy keeps groups in the order their first surviving property appears, and that order is the
 * order the list renders and numbers them.
 */
private fun List<SettingProperty>.filterAndGroupBySettingsGroups(
  currentLocation: Location,
  matcher: TextMatching.Matcher,
): Map<SettingsGroup, List<SettingProperty>> {

  return filter { property ->
    when (property) {
      is SettingProperty.Other -> {
        // Other properties must first pass isAvailable for the current location, so the solution
        // configuration entry appears only in a workspace location; after that the group name or
        // the property's own shouldBeShown can keep it.
        property.isAvailable(currentLocation) &&
        (property.group.fullGroupShouldBeShown(matcher) || property.shouldBeShown(currentLocation, matcher))
      }
      is SettingProperty.FromKey -> {
        // Key-backed properties have no availability check here; the group, the presentable name
        // or any single alias is enough, so searching "indent" keeps a key whose alias is "indent"
        // even when its name is "Tab size".
        property.group.fullGroupShouldBeShown(matcher) ||
        matcher.matches(property.presentableName) ||
        property.aliases.any { alias -> matcher.matches(alias) }
      }
    }
  }.groupBy { it.group }.toMutableMap()
}

/**
 * Delay, in milliseconds, that location() passes to debouncedNonNullValue for the called group it
 * highlights.
 */
const val SETTINGS_TOC_DEBOUNCE_DELAY_MS = 100L

@Composable
internal fun <T : Any> NoriaContext.debouncedNonNullValue(
  value: T?,
  ms: Long,
): T? {
  // a non-null value is taken at once, a null one only after the delay
  val cell = produceCell(value, initial = value) {
    // The null branch suspends for ms before yielding null, so after the value is cleared the cell
    // goes on holding the previous non-null value for that long; with 100 ms a cleared called
    // group is still reported for 100 ms.
    if (value == null) {
      delay(ms)
      null
    }
    else {
      value
    }
  }
  // Reading the cell subscribes this composition, so the caller is rendered again when the delayed
  // null arrives.
  return read(cell)
}

/** The form that takes the dependencies as an array. */
@Composable
@JvmName("withHighlightedSettingsNavigationOf")
internal fun NoriaContext.withHighlightedSettingsNavigation(deps: Array<Any?>, enable: () -> Boolean, body: @Composable NoriaContext.() -> Unit) =
  withHighlightedSettingsNavigation(*deps, enable = enable, body = body)

@Composable
internal fun NoriaContext.withHighlightedSettingsNavigation(
  vararg deps: Any?,
  enable: () -> Boolean,
  body: @Composable NoriaContext.() -> Unit,
) {
  // animateValueOnce is keyed by deps, so the alpha runs from 0.5 to 0 once for each distinct set
  // of deps: it waits 200 ms, then fades over 1800 ms.
  val alpha by animateValueOnce(
    *deps,
    initialValue = .5f,
    targetValue = 0f,
    typeConverter = Float.Companion.VectorConverter,
    animationSpec = tween(durationMillis = 1800, delayMillis = 200, easing = LinearOutSlowInEasing)
  )

  // The animation above is set up before this check, so it runs even while enable is false; only
  // the background depends on enable.
  if (enable()) {
    // The theme's settingsModifiedIndicator colour is scaled by the current alpha, so the
    // background fades out as the alpha reaches 0.
    withModifier(
      Modifier.background(theme[ThemeKeys.settingsModifiedIndicator].applyAlpha(alpha))
    ) {
      body()
    }
  }
  else {
    body()
  }
}

/**
 * Reads the current value of the dependency's key and passes it to the enable predicate; with no
 * predicate the dependency counts as enabled.
 */
internal fun <T> SettingsDependency<T>.enabled(): Boolean {
  val value = querySettingsKey(settingsKey)
  return enable?.let { it(value) } ?: true
}

/** The forms that take the dependency as an argument. */
@JvmName("enabledOf")
internal fun enabled(dependency: SettingsDependency<*>): Boolean = dependency.enabled()

@JvmName("alignmentGapOf")
internal fun alignmentGap(dependency: SettingsDependency<*>): Dp = dependency.alignmentGap()

internal fun <T> SettingsDependency<T>.alignmentGap(): Dp {
  // The when covers every SettingsDependencyAlignment value, so a new value cannot compile until
  // it gets a gap here: 22 dp for both checkbox alignments and 0 dp for none.
  return when (alignment) {
    SettingsDependencyAlignment.FROM_CHECKBOX_TO_TEXT_INPUT,
    SettingsDependencyAlignment.FROM_CHECKBOX_TO_DROPDOWN -> 22.dp
    SettingsDependencyAlignment.NO_ALIGNMENT -> 0.dp
  }
}

/**
 * Turns the requested Locations into SettingsLocations and joins four lists in a fixed order:
 * key-backed properties first, then the static, custom and fetched ones. Each of the last three
 * keeps only properties that share at least one SettingsLocation with the request.
 */
private fun ReadScope.collectSettingsProperties(vararg locations: Location): List<SettingProperty> {
  val settingsLocations = locations.map { location ->
    when (location) {
      is Location.Local -> SettingsLocation.LOCAL
      is Location.Workspace -> SettingsLocation.PROJECT
      is Location.Host -> SettingsLocation.HOST
    }
  }.toSet()

  // properties provided per workspace root by the reactive fetchers
  val fetchedPropertiesToAdd = getAllReactiveFetching().flatMap { fetcher ->
    val roots = locations.filterIsInstance<Location.Workspace>().map { it.rootEntity }
    // Fetchers are called once per workspace root among the requested locations; without a
    // Workspace location the root list is empty and nothing is fetched. The wrapped properties set
    // no isAvailable or priority, so those take their defaults.
    val fetched = roots.flatMap { root -> fetcher(root) }
    fetched.map { (subgroup, property) ->
      SettingProperty.Other(
        subgroup,
        property.presentableName,
        property.locations,
        headerRender = property.headerRender,
        suffixRender = property.suffixRender,
        render = property.render,
      )
    }
  }

  // Custom properties are wrapped the same way, with their group taken from the pair.
  val customSettingsProperties = getAllCustomSettingProperties().map { (group, property) ->
    SettingProperty.Other(
      group,
      property.presentableName,
      property.locations,
      headerRender = property.headerRender,
      suffixRender = property.suffixRender,
      render = property.render,
    )
  }

  // Keys are sorted by their key string; keys hidden from the UI are dropped, and a key without a
  // presentable name gets one derived from the key itself.
  return settingsByLocation(settingsLocations)
    .sortedBy { it.key }
    .mapNotNull { settingsKey ->
      if (settingsKey.isHiddenFromUi()) {
        null
      }
      else {
        SettingProperty.FromKey(
          settingsKey,
          settingsKey.group,
          settingsKey.presentableName ?: presentableNameFromSettingsKey(settingsKey.key),
          settingsKey.aliases,
        )
      }
    } +
         otherPropertiesList.filter { property -> property.settingsLocations.intersect(settingsLocations).isNotEmpty() } +
         customSettingsProperties.filter { property -> property.settingsLocations.intersect(settingsLocations).isNotEmpty() } +
         fetchedPropertiesToAdd.filter { property -> property.settingsLocations.intersect(settingsLocations).isNotEmpty() }
}

private fun navigateToLocation(
  location: SettingsLocation,
  workspaceRoots: Set<SharedWorkspaceRootEntity>,
  locationSwitcherState: StateCell<Location>,
) {
  // PROJECT resolves to the first workspace root; with no roots it, like any other unmatched case,
  // yields null and the switcher keeps its current location.
  val target = when {
    location == SettingsLocation.LOCAL -> Location.Local
    location == SettingsLocation.PROJECT && workspaceRoots.any() -> Location.Workspace(workspaceRoots.first())
    location == SettingsLocation.HOST -> Location.Host
    else -> null
  }
  if (target != null) {
    locationSwitcherState.update { target }
  }
}

/** The form with the rendering context passed first. */
@Composable
@JvmName("renderGroupOf")
internal fun renderGroup(
  context: NoriaContext,
  idx: Int,
  settingsGroup: SettingsGroup,
  groupProperties: List<SettingProperty>,
  subgroups: List<Pair<SettingsGroup, List<SettingProperty>>>,
  settingsLocation: Location,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  calledGroup: SettingsGroup?,
  debouncedCalledGroupForHighlighting: SettingsGroup?,
  calledSettingRef: StateCell<String?>,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  isSubgroup: Boolean,
  failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  textMatcher: TextMatching.Matcher,
) = context.renderGroup(idx, settingsGroup, groupProperties, subgroups, settingsLocation, lazyDocumentByLocation, calledGroupRef, calledGroup,
                        debouncedCalledGroupForHighlighting, calledSettingRef, lastCalledGroupState, currentGroupState, isSubgroup,
                        failedValidationListState, textMatcher)

/**
 * A top-level group with its [subgroups] in the settings list, at the index [groupIndex] holds; the index then moves
 * past the group and each of its subgroups.
 */
@Composable
internal fun renderTopLevelGroup(
  context: NoriaContext,
  groupIndex: kotlin.jvm.internal.Ref.IntRef,
  settingsGroup: SettingsGroup,
  properties: List<SettingProperty>,
  subgroups: List<Pair<SettingsGroup.Subgroup, List<SettingProperty>>>,
  location: Location,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  calledGroup: Pair<SettingsGroup, Boolean>?,
  debouncedCalledGroup: SettingsGroup?,
  calledSettingRef: StateCell<String?>,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  textMatcher: TextMatching.Matcher,
) {
  // The group and its subgroups all render with the index the counter holds on entry.
  context.renderGroup(groupIndex.element, settingsGroup, properties, subgroups, location, lazyDocumentByLocation, calledGroupRef,
                      calledGroup?.first, debouncedCalledGroup, calledSettingRef, lastCalledGroupState, currentGroupsState, false,
                      failedValidationSetState, textMatcher)
  // Moves the counter past the group and each subgroup: a group with two subgroups at index 3
  // leaves it at 6 for the next top-level group.
  groupIndex.element += 1 + subgroups.size
}

@Composable
internal fun NoriaContext.renderGroup(
  idx: Int,
  settingsGroup: SettingsGroup,
  groupProperties: List<SettingProperty>,
  subgroups: List<Pair<SettingsGroup, List<SettingProperty>>>,
  settingsLocation: Location,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  calledGroup: SettingsGroup?,
  debouncedCalledGroupForHighlighting: SettingsGroup?,
  calledSettingRef: StateCell<String?>,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  isSubgroup: Boolean,
  failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  textMatcher: TextMatching.Matcher,
) {
  // The plugin scope is read once, outside the keyed scope, and handed to the group body.
  val pluginScope = getCurrent(LocalPluginScope)
  val groupName = settingsGroup.presentableName
  // The scope is keyed by group and location, so a group's remembered state is kept apart for each
  // location.
  scope(settingsGroup to settingsLocation) {
    Column {
      // Runs for the group that matches the resolved called group: it scrolls there, records what
      // was asked for and clears the request so the next pass doesn't scroll again.
      ScrollTarget { scrollRequest ->
        if (calledGroup == settingsGroup) {
          scrollRequest.scrollTo()
          // the group asked for: this one, or the top-level group this first subgroup shows
          lastCalledGroupState.set(readNonReactive(calledGroupRef)?.first ?: settingsGroup)
          calledGroupRef.set(null)
        }
      }
      // Highlighting keys on the debounced group, so the background fade restarts only when a
      // different group is targeted.
      withHighlightedSettingsNavigation(
        debouncedCalledGroupForHighlighting,
        enable = { settingsGroup == debouncedCalledGroupForHighlighting },
      ) {
        settingsGroupBody(
          idx,
          settingsGroup,
          groupName,
          isSubgroup,
          textMatcher,
          groupProperties,
          lazyDocumentByLocation,
          pluginScope,
          settingsLocation,
          failedValidationListState,
          calledSettingRef,
          currentGroupState,
        )
        // Subgroups render nested in the parent's highlighted column, with empty subgroup lists of
        // their own and the parent's index, so nesting stops at one level here.
        subgroups.forEach { (subgroup, subgroupProperties) ->
          renderGroup(
            idx,
            subgroup,
            subgroupProperties,
            emptyList(),
            settingsLocation,
            lazyDocumentByLocation,
            calledGroupRef,
            calledGroup,
            debouncedCalledGroupForHighlighting,
            calledSettingRef,
            lastCalledGroupState,
            currentGroupState,
            true,
            failedValidationListState,
            textMatcher,
          )
        }
      }
    }
  }
}

@Composable
fun NoriaContext.settingsView(settingsTab: SettingsTabEntity) {
  val workspaceRoots = SharedWorkspaceRootEntity.all()
  // Search text, scroll command and location are durable state tied to this tab entity, while the
  // called group and called key are plain state.
  val searchInputDataCell = durableState(settingsTab, "searchInputModel") { TextInputData("") }
  val navigationCommands = stateFlowCell(settingsTab.navigationCommands)
  // Starts at -1, so the first navigation command with a non-negative id is handled.
  val latestScrollCommand = durableState(settingsTab, "latestScrollCommand") { -1L }
  val searchData = read(searchInputDataCell)
  val calledGroupRef = state<Pair<SettingsGroup, Boolean>?> { null }
  val calledSettingRef = state<String?> { null }
  val textMatcher = memo {
    searchData.content.let {
      getCurrent(LocalTextMatching).forPattern("*$it", TextMatching.CaseSensitivity.None)
    }
  }
  val locationSwitcherState = durableState<Location>(settingsTab, "settingsLocation") { Location.Local }
  val settingsNavigationCommand = read(navigationCommands)

  launchRestart(settingsNavigationCommand) {
    // A command whose id is not above the last handled one is skipped; with 5 recorded, command 5
    // is ignored and command 6 is handled and recorded.
    if (latestScrollCommand.readNonReactive() >= settingsNavigationCommand.id) return@launchRestart
    when (val command = settingsNavigationCommand) {
      is SettingsNavigationCommand.Empty, null -> {}
      is SettingsNavigationCommand.Tab -> {
        navigateToLocation(command.settingsLocation, workspaceRoots, locationSwitcherState)
      }
      is SettingsNavigationCommand.GroupInTab -> {
        navigateToLocation(command.settingsLocation, workspaceRoots, locationSwitcherState)
        // A GroupInTab command with no group only switches the location; otherwise the group is
        // requested with the flag set to true.
        command.settingsGroup?.let { group ->
          calledGroupRef.set(group to true)
        }
      }
      is SettingsNavigationCommand.SettingsKeyInTab -> {
        navigateToLocation(command.settingsLocation, workspaceRoots, locationSwitcherState)
        calledSettingRef.set(command.key)
      }
    }
    // The id is recorded after the command is handled, so an Empty command also counts as handled.
    latestScrollCommand.update { settingsNavigationCommand.id }
  }

  // The local and host documents are created once and shared by the table of contents, the list
  // and the document lookup below.
  val localLazySettingsDocument = memo { LazySettingsDocument(SettingsLocation.LOCAL) }
  val hostLazySettingsDocument = memo { LazySettingsDocument(SettingsLocation.HOST) }
  val isLocalWorkspaceCase = currentWorkspaceIsLocal()

  // a vanished workspace root, or host settings in a local workspace, fall back to local settings
  val location = run {
    val state = read(locationSwitcherState)
    val workspaceRootHasMissed = state is Location.Workspace && !state.rootEntity.exists()
    val hostShouldBeOpenedInLocal = state is Location.Host && isLocalWorkspaceCase
    if (!workspaceRootHasMissed && !hostShouldBeOpenedInLocal) {
      state
    }
    else {
      locationSwitcherState.set(Location.Local)
      Location.Local
    }
  }

  // The key contains the location's text, so each location restores its own scroll position; the
  // entries below are keyed the same way.
  val scrollState = durableState(settingsTab, "settings scroll - $location") { ScrollState.empty() }
  val currentGroupsState = durableState(settingsTab, "currentGroupsState - $location") {
    emptySet<Pair<Int, SettingsGroup>>()
  }
  val durableTreeState = durableState(settingsTab, "tableOfContentTreeState - $location") { TreeState() }
  val lastCalledGroupState = durableState<SettingsGroup?>(settingsTab, "lastCalledGroupState - $location") { null }
  // Takes the last called group as its starting value only when the entry is first created for
  // this location.
  val theGroupBeforeLastCalledGroupState = durableState(settingsTab, "theGroupBeforeLastState - $location") {
    read(lastCalledGroupState)
  }
  val lastQueryForLocation = durableState(settingsTab, "lastSearchQueryForLocation - $location") {
    searchData.content
  }
  // A query that differs from the last one seen at this location resets the scroll to the top;
  // switching to another location with an unchanged query keeps that location's scroll.
  if (searchData.content != read(lastQueryForLocation)) {
    lastQueryForLocation.set(searchData.content)
    scrollState.set(ScrollState.empty())
  }

  // In a local workspace the Local tab sends any property whose locations include HOST to the host
  // document and the rest to the local one; a Workspace location builds a document for its root on
  // each call.
  val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument = memo {
    when (location) {
      is Location.Local -> { locations: Set<SettingsLocation> ->
        if (isLocalWorkspaceCase && SettingsLocation.HOST in locations) hostLazySettingsDocument
        else localLazySettingsDocument
      }
      is Location.Workspace -> { _: Set<SettingsLocation> -> LazySettingsDocument(location.rootEntity) }
      is Location.Host -> { _: Set<SettingsLocation> -> hostLazySettingsDocument }
    }
  }

  val propertiesToShow = memo {
    // A local workspace's Local tab lists host properties alongside local ones, which matches the
    // HOST routing in the lookup above.
    if (location == Location.Local && isLocalWorkspaceCase) {
      collectSettingsProperties(Location.Local, Location.Host)
    }
    else {
      collectSettingsProperties(location)
    }
  }
  // Filtering and grouping run on every pass, so a new matcher or property list regroups at once.
  val byGroupKeys = propertiesToShow.filterAndGroupBySettingsGroups(location, textMatcher)
  val failedValidationSetState = state { persistentSetOf<Pair<String, SettingsGroup>>() }
  val mainFocusRequester = remember { FocusRequester() }
  val searchTextFieldFocusRequester = remember { FocusRequester() }

  // defaultFocusOnEnter is handed the main focus requester, which is also passed to the search
  // header.
  withModifier(Modifier.defaultFocusOnEnter(mainFocusRequester).padding(start = 8.dp, top = 40.dp)) {
    // The first lambda is the table of contents and the second the main column; the two widths
    // below size them.
    tableOfContentStretchedLayout(
      {
        settingsTableOfContents(
          location,
          byGroupKeys,
          searchData,
          calledGroupRef,
          lastCalledGroupState,
          currentGroupsState,
          durableTreeState,
          failedValidationSetState,
          theGroupBeforeLastCalledGroupState,
          localLazySettingsDocument,
          hostLazySettingsDocument,
          lazyDocumentByLocation,
        )
      },
      {
        // the search header above the settings list, which takes the height left under it
        Column {
          settingsSearchHeader(
            searchTextFieldFocusRequester,
            mainFocusRequester,
            searchInputDataCell,
            scrollState,
            lastQueryForLocation,
            locationSwitcherState,
            workspaceRoots,
            isLocalWorkspaceCase,
          )
          // The settings list takes whatever height the search header leaves in the column.
          this.location(
            scrollState,
            byGroupKeys,
            calledGroupRef,
            location,
            lastCalledGroupState,
            currentGroupsState,
            failedValidationSetState,
            lazyDocumentByLocation,
            calledSettingRef,
            textMatcher,
          )
        }
      },
      tableOfContentsWidth,
      settingsListWidth,
    )
  }
}

/**
 * The host comes from the first workspace root's directory address and falls back to the current
 * workspace's host id when there is no root; the address points at that host's top-level settings
 * file.
 */
fun fsHostUserFileAddress(): FileAddress {
  val root = SharedWorkspaceRootEntity.all().firstOrNull()
  val hostId = root?.dirAddress?.hostId ?: currentWorkspaceOrDie().workspaceHostId
  return FileAddress(hostId, topLevelSettingsFileProtocolPath(hostId))
}

/** The settings list of a location's tab (see [location]). */
@Composable
internal fun NoriaContext.settingsList(
  scrollState: StateCell<ScrollState>,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  location: Location,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledSettingRef: StateCell<String?>,
  textMatcher: TextMatching.Matcher,
) = this.location(scrollState, byGroupKeys, calledGroupRef, location, lastCalledGroupState, currentGroupsState, failedValidationSetState,
                  lazyDocumentByLocation, calledSettingRef, textMatcher)

/**
 * Renders every grouped entry as its own top-level group inside a scroll container. It also
 * resolves which shown group answers the current navigation request.
 */
@Composable
internal fun NoriaContext.location(
  scrollState: StateCell<ScrollState>,
  byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
  calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  location: Location,
  lastCalledGroupState: StateCell<SettingsGroup?>,
  currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  calledSettingRef: StateCell<String?>,
  textMatcher: TextMatching.Matcher,
) {
  boundary {
    Box(Modifier.fillMaxWidth(), propagateMinConstraints = true) {
      settingsScrollContainer(scrollState) {
        // A top-level group with no settings of its own shows through its subgroups: its place is its first one's.
        val calledGroup = read(calledGroupRef)?.first.let { called ->
          val shown = byGroupKeys.keys.sortedBy { g -> SettingsGroups.all.indexOf(g) }
          // A called group that has its own entry is used as is; otherwise the first shown group,
          // in SettingsGroups.all order, that isFirstSubgroup accepts takes its place, and nothing
          // matches when none is accepted.
          called?.takeIf { it in byGroupKeys } ?: shown.firstOrNull { isFirstSubgroup(called, it, shown) }
        }
        // The highlight follows the resolved group but keeps it for the debounce delay after the
        // request is cleared.
        val debouncedCalledGroupForHighlighting = debouncedNonNullValue(calledGroup, SETTINGS_TOC_DEBOUNCE_DELAY_MS)
        // Each index is the entry's position in the grouped map, and every subgroup list passed is
        // empty, so subgroups appear as separate entries in grouping order.
        byGroupKeys.entries.forEachIndexed { idx, (settingsGroup, groupProperties) ->
          renderGroup(
            idx,
            settingsGroup,
            groupProperties,
            emptyList(),
            location,
            lazyDocumentByLocation,
            calledGroupRef,
            calledGroup,
            debouncedCalledGroupForHighlighting,
            calledSettingRef,
            lastCalledGroupState,
            currentGroupsState,
            false,
            failedValidationSetState,
            textMatcher,
          )
        }
      }
    }
  }
}

/**
 * The list's width, 420 dp plus 32 dp (452 dp in all), passed to the stretched layout together
 * with the table of contents width below.
 */
internal val settingsListWidth = 420.dp + 32.dp

internal val tableOfContentsWidth = 200.dp

internal val settingsSuffixWidth = 40.dp

internal val settingsScrollGradientHeight = 28.dp

val logger: KLogger = KLoggers.logger(Location::class)

/**
 * Registers the settings tab's actions under ContentFocused inside reportedActions.
 */
fun ContributionScope.registerSettingsActionIds() {
  reportedActions {
    ContentFocused.settingsTabActions()
  }
}

/**
 * One static entry: the solution configuration, stored only in PROJECT settings, available only in
 * a workspace location, with priority 102. It is listed only when PROJECT is among the requested
 * locations, and its renderer ignores all three arguments.
 */
private val otherPropertiesList: List<SettingProperty.Other> = listOf(
                                         SettingProperty.Other(
                                           SettingsGroups.SOLUTION_PROPERTIES,
                                           "Solution Configuration",
                                           setOf(SettingsLocation.PROJECT),
                                           isAvailable = { location -> location is Location.Workspace },
                                           priority = 102,
                                           render = { _, _, _ -> solutionPropertiesSettingsView() },
                                         )
                                       )
