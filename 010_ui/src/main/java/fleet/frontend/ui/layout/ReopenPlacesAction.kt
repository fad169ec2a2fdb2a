/*
 * Builds an action that reopens closed places from a tab group's navigation history, using the
 * context tab group or else the split panel's active one. Entries up to the current position with
 * no view are candidates; the callback tries them newest first and records the first reopened
 * entry and its view in a change.
 */
package fleet.frontend.ui.layout

import com.jetbrains.rhizomedb.takeIfExists
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.NavigationHistoryEntryEntity
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.Presenter

internal val ReopenPlacesAction: ActionBuilder.() -> Presenter = {
  allowSupervisor()

  val unscopedTabGroup = optional(FleetDataKeys.tabGroupEntity)
  val contextPanel = required(FleetDataKeys.splitPanelEntity)
  val window = required(FleetDataKeys.window)

  dynamic {
    val tabGroup = getValue(unscopedTabGroup) ?: getValue(contextPanel).active

    val navigationHistory = tabGroup.navigationHistory
    // take(position + 1) keeps entries up to and including the current one: at position 2 the
    // first three are scanned, and only those without a view stay.
    val placesToReopen = navigationHistory.places.take(navigationHistory.position + 1).filter { entry ->
      entry.viewEntity == null
    }
    if (placesToReopen.isNotEmpty()) {
      callback {
        coroutineScope.launch {
          // The most recent place that can be reopened wins; its persistent location is the fallback
          var reopenResult: Pair<NavigationHistoryEntryEntity, ViewEntity<Any>>? = null
          placesToReopen.asReversed().forEach { placeToReopen ->

            if (reopenResult != null) {
              return@forEach
            }

            placeToReopen.takeIfExists()?.let { place ->
              val location = place.location
              navigate(location, showOpts = ShowOpts(
                inTabGroup = tabGroup,
                targetWindow = getValue(window)
              ))?.let { view ->
                reopenResult = place to view
              } ?: place.persistentLocation?.let { persistentLocation ->
                navigate(location = persistentLocation, showOpts = ShowOpts(
                  inTabGroup = tabGroup,
                  targetWindow = getValue(window)
                ))?.let { view ->
                  reopenResult = place to view
                }
              }
            }
          }
          // Nothing is changed when every navigation returned null.
          reopenResult?.let { result ->
            change {
              reopenPlacesChange(result)
            }
          }
        }
      }
    }

  }
}
