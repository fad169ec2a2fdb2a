/*
 * Forwards each emitted value downstream as a Place whose location has been rebased through the
 * given list of diffs; all other Place fields are copied unchanged.
 */
package fleet.frontend.code.daemon.ui

import java.util.ArrayList

import fleet.protocol.code.navigation.Place

import kotlinx.coroutines.flow.FlowCollector

internal class RebasePlacesCollector<T>(private val downstream: FlowCollector<Place>,
                                        private val dbVersionsBeforeAndAfterDiff: ArrayList<Diff>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val oldPlace = value as Place
    val newPlace = oldPlace.copy(location = rebaseLocation(oldPlace.location, dbVersionsBeforeAndAfterDiff))
    downstream.emit(newPlace)
  }
}
