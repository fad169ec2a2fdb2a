/*
 * Keeps a browser-like back/forward history for each tab group, stored as a list of entry entities
 * plus a cursor. addPlace records a view's current location in one of three ways: it ignores a
 * location equal to the current entry, it replaces the current entry when the view type treats the
 * new location as a neighbour, and otherwise it deletes every entry past the cursor before
 * appending. back and forward find the tab group that owns the history and move the cursor one
 * step at a time, reopening each entry and saving the position in a change block, until an entry
 * opens somewhere other than the starting location. historyActions registers a view that lists
 * every tab group's history, along with the Back and Forward actions that start these walks.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.collections.immutable.PersistentList
import androidx.compose.foundation.layout.Column
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.ToolPosition
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.toToolPosition
import fleet.frontend.layout.window
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import noria.impl.enterScope
import noria.impl.exitScope
import noria.model.CommonTrigger
import noria.ui.components.scroll
import noria.ui.core.ScrollDirection

interface NavigationHistoryEntity : RetractableEntity, LegacyEntity {
  /**
   * Index of the current entry in places, or -1 while the history is empty; addPlace and the walks
   * keep it in the range -1 to places.size - 1.
   */
  var position: Int

  /**
   * Oldest entry first; entries after position form the forward part, which the next appended
   * place deletes.
   */
  var places: PersistentList<NavigationHistoryEntryEntity>

  // The entries are captured now and deleted together with this entity
  override fun onRetract(): RetractableEntity.Callback? {
    val places = places
    return RetractableEntity.Callback {
      places.forEach { place -> delete(place) }
    }
  }

  companion object {
    val logger: KLogger = KLoggers.logger(NavigationHistoryEntity::class)
  }
}

/**
 * An empty history starts at -1, so the first addPlace appends its entry and moves position to 0.
 */
fun ChangeScope.newNavigationHistoryEntity(): NavigationHistoryEntity =
  new(NavigationHistoryEntity::class) {
    places = persistentListOf()
    position = -1
  }

/**
 * Example: places [A, B, C] with position 1 and a new location D that is neither the same as B nor
 * a neighbour of it; C is deleted, D is appended to give [A, B, D], and position becomes 2. If
 * addNeighbourPlace is true, a neighbour is appended the same way instead of replacing the current
 * entry.
 */
fun NavigationHistoryEntity.addPlace(changeScope: ChangeScope, viewEntity: ViewEntity<Any>, addNeighbourPlace: Boolean = false) {
  // Removes every entry after the current position
  fun dropFuture() {
    // When position is -1, drop(0) returns the whole list, which is empty in that state; the
    // exists check skips entries that were already deleted.
    places.drop(position + 1).forEach {
      if (it.exists()) {
        changeScope.delete(it)
      }
    }
    places = places.subList(0, position + 1).toPersistentList()
  }

  // getOrNull returns null at position -1, so the first place is always appended.
  val lastPlace = places.getOrNull(position)
  val location = viewEntity.currentLocation()
  // An identical location creates no entry and makes no recent-navigation record.
  if (lastPlace != null && areSameLocations(location, lastPlace.location)) {
    NavigationHistoryEntity.logger.debug { "skipping the very same place $location" }
    return
  }
  val newPlace = createNavigationHistoryEntry(changeScope, viewEntity, location)
  // Replacement keeps position unchanged and leaves any entries after it in place; only the old
  // current entry is deleted.
  if (lastPlace != null && !addNeighbourPlace && areNeighbourLocations(lastPlace.location, location)) {
    NavigationHistoryEntity.logger.debug { "replace recent neighbour place ${lastPlace.location} with $location" }
    places = places.set(position, newPlace)
    if (lastPlace.exists()) {
      changeScope.delete(lastPlace)
    }
  }
  else {
    NavigationHistoryEntity.logger.debug { "add history place for $location" }
    dropFuture()
    places = places.add(newPlace)
    position++
  }
}

/**
 * Two locations count as the same when they are equal, or when they share a view type id and that
 * type's shouldReplaceHistoryEntry returns true with the neighbour flag false. If the type has no
 * callback, only exact equality matches.
 */
private fun areSameLocations(lhs: ViewLocation<Any>, rhs: ViewLocation<Any>): Boolean {
  if (rhs == lhs) {
    return true
  }
  val shouldReplaceHistoryEntry = ViewTypeEntity.byId(lhs.id)?.desc?.shouldReplaceHistoryEntry
  return shouldReplaceHistoryEntry != null && lhs.id == rhs.id && shouldReplaceHistoryEntry(lhs.location, rhs.location, false)
}

/**
 * Works like areSameLocations but passes true as the neighbour flag, so the view type can accept
 * looser matches; exact equality also counts as a neighbour.
 */
private fun areNeighbourLocations(lhs: ViewLocation<Any>, rhs: ViewLocation<Any>): Boolean {
  if (rhs == lhs) {
    return true
  }
  val shouldReplaceHistoryEntry = ViewTypeEntity.byId(lhs.id)?.desc?.shouldReplaceHistoryEntry
  return shouldReplaceHistoryEntry != null && lhs.id == rhs.id && shouldReplaceHistoryEntry(lhs.location, rhs.location, true)
}

/**
 * The entry stores the live location, the view, and persistentLocation as a fallback that navigate
 * uses when the view is gone. It also appends a recent-navigation record, but only when the
 * location converts to navigation parameters and the view has a recent-navigation key.
 */
private fun createNavigationHistoryEntry(changeScope: ChangeScope, viewEntity: ViewEntity<Any>, location: ViewLocation<Any>): NavigationHistoryEntryEntity {
  val persistentLocation = persistentLocation(viewEntity)
  val place = changeScope.new(NavigationHistoryEntryEntity::class) {
    this.location = location
    this.persistentLocation = persistentLocation
    this.viewEntity = viewEntity
  }
  val toNavigationParameters = toNavigationParameters(location)
  if (toNavigationParameters != null) {
    viewEntity.recentNavigationKey()?.let { recentNavigationKey ->
      appendRecentNavigation(changeScope, viewEntity.displayName(), viewEntity.icon(), recentNavigationKey, toNavigationParameters)
    }
  }
  return place
}

/**
 * Precondition: some tab group must reference this history, or the !! throws.
 */
suspend fun NavigationHistoryEntity.back(): ViewEntity<Any>? {
  val tabGroup = lookupOne(TabGroupEntity::navigationHistory, this)!!
  val self = this
  return withEntities(tabGroup) {
    val entity = tabGroup
    // At position 0 or -1 backImpl returns null right away, so no starting location is needed.
    val currentLocation = if (self.position > 0) {
      self.places[self.position].location
    }
    else null
    backImpl(currentLocation, self, entity)
  }
}

suspend fun NavigationHistoryEntity.forward(): ViewEntity<Any>? {
  val tabGroup = lookupOne(TabGroupEntity::navigationHistory, this)!!
  val self = this
  return withEntities(tabGroup) {
    val entity = tabGroup
    val currentLocation = if (self.position > 0) {
      self.places[self.position].location
    }
    else null
    forwardImpl(currentLocation, self, entity)
  }
}

// Keeps stepping back while an entry can't be opened or leads to the location we started from
private tailrec suspend fun backImpl(location: ViewLocation<Any>?, history: NavigationHistoryEntity, entity: TabGroupEntity): ViewEntity<Any>? =
  if (history.position > 0) {
    val newPosition = history.position - 1
    val place = history.places[newPosition]
    val result = navigate(place, entity)
    // Position is committed in its own change at every step, including failed ones, so a walk that
    // finds nothing leaves the cursor at the last entry it tried.
    change {
      history.position = newPosition
    }
    // A null result means the entry could not be opened: its view sits in another tab group, or
    // neither stored location could be navigated to.
    if (result == null || location != null && areSameLocations(result.currentLocation(), location)) {
      backImpl(location, history, entity)
    }
    else {
      result
    }
  }
  else {
    null
  }

// Keeps stepping forward while an entry can't be opened or leads to the location we started from
private tailrec suspend fun forwardImpl(location: ViewLocation<Any>?, history: NavigationHistoryEntity, entity: TabGroupEntity): ViewEntity<Any>? =
  if (history.position < history.places.size - 1) {
    val newPosition = history.position + 1
    val place = history.places[newPosition]
    val result = navigate(place, entity)
    change {
      history.position = newPosition
    }
    if (result == null || location != null && areSameLocations(result.currentLocation(), location)) {
      forwardImpl(location, history, entity)
    }
    else {
      result
    }
  }
  else {
    null
  }

/**
 * Reopens an entry by one of three routes. A live view in this tab group navigates in place. A
 * live view in another tab group yields null so the walk skips it. A deleted view is replaced by
 * navigating to the live location, then to the persistent fallback.
 */
private suspend fun navigate(place: NavigationHistoryEntryEntity, tabGroup: TabGroupEntity): ViewEntity<Any>? {
  NavigationHistoryEntity.logger.trace { "navigate to history ${place.location}" }
  val window = tabGroup.window() ?: lastFocusedWindow()
  // Opens maximized and focused in an existing tab of this tab group, in the group's window or
  // else the last focused window.
  val defaultShowOpts = ShowOpts(showMaximized = true,
                                 tabGroup = tabGroup,
                                 requestFocus = true,
                                 forceNewTab = false,
                                 focusTreeIfPresent = true,
                                 window = window)
  val existingView = place.viewEntity
  return if (existingView != null && existingView.exists()) {
    if (existingView.tabGroup == tabGroup) {
      navigateInExistingView(place.location, defaultShowOpts, existingView, existingView.navigatorFactory.f(place.location.location))
    }
    else null
  }
  else {
    navigate(place.location, defaultShowOpts) ?: run {
      val persistentLocation = place.persistentLocation ?: return null
      navigate(persistentLocation, defaultShowOpts)
    }
  }
}

fun ContributionScope.historyActions() {
  viewType(ViewTypeId("navigation-history"), Unit.serializer()) {
    displayName = "Navigation History"
    defaultPosition = ToolPosition.RightPanel
    navigateAcrossTabGroups = true
    defaultLocation {
      required(FleetDataKeys.internalMode)
      defineNewAction()
      defineJumpAction()
      DefaultLocation { }
    }
    Open {
      View {
        Renderer {
          scroll(direction = ScrollDirection.VERTICAL) {
            Column {
              // Each tab group with a non-empty history gets a heading with its tool position
              // name, or "<Unknown>" when it has none.
              byEntityType(TabGroupEntity::class).forEach { tabGroup ->
                // Each tab group gets its own UI state scope
                noriaState?.enterScope(tabGroup.eid)
                val historyEntity = tabGroup.navigationHistory
                if (historyEntity.places.isNotEmpty()) {
                  val position = tabGroup.navigationHistory.position
                  UiText(tabGroup.toToolPosition()?.name ?: "<Unknown>")
                  historyEntity.places.forEachIndexed { i, place ->
                    val style = if (i == position) {
                      TextStyleKeys.defaultSemiBold
                    }
                    else {
                      TextStyleKeys.default
                    }
                    // The current entry is marked "-> " and takes priority over "[x] ", which
                    // marks entries with no view.
                    val text = when {
                      i == position -> "-> "
                      place.viewEntity == null -> "[x] "
                      else -> ""
                    }
                    UiText(text = text + place.location.id.id + ": " + place.location.location,
                           style = style,
                           paragraphStyle = NoriaParagraphStyle.multiline)
                  }
                }
                // Runs for every tab group, including empty ones, so that each enterScope is
                // matched.
                noriaState?.exitScope()
              }
            }
          }
        }
      }
    }
  }

  actions {
    action(HistoryActionId.GoForward.id, "Forward") {
      val ws = required(FleetDataKeys.window)
      val tab = optional(FleetDataKeys.tabGroupEntity)
      shortcut(CommonTrigger.Forward)
      allowSupervisor()
      callback {
        val window = getValue(ws)
        // Uses the tab group from the context while it still exists, and otherwise the active
        // group of the window's last focused panel. The walk suspends, so it is launched and the
        // callback returns at once.
        val context = getValue(tab)?.takeIf { it.exists() } ?: window.lastFocusedPanel.active
        coroutineScope.launch {
          context.navigationHistory.forward()
        }
      }
    }

    action(HistoryActionId.GoBack.id, "Back") {
      val we = required(FleetDataKeys.window)
      val tabGroup = optional(FleetDataKeys.tabGroupEntity)
      shortcut(CommonTrigger.Back)
      allowSupervisor()
      callback {
        val window = getValue(we)
        // Resolves the target tab group the same way as Forward.
        val context = getValue(tabGroup)?.takeIf { it.exists() } ?: window.lastFocusedPanel.active
        coroutineScope.launch {
          context.navigationHistory.back()
        }
      }
    }
  }
}
