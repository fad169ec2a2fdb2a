/*
 * Wraps an upstream flow of places so that, when collected, each place reaches the collector with
 * its location rebased across the given diffs.
 */
package fleet.frontend.code.daemon.ui

import java.util.ArrayList

import fleet.protocol.code.navigation.Place

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RebasePlacesFlow(val upstream: Flow<Place?>,
                         val dbVersionsBeforeAndAfterDiff: ArrayList<Diff>) : Flow<Place> {
  override suspend fun collect(collector: FlowCollector<Place>) {
    // Nothing runs until collect is called, and each collection collects upstream again.
    upstream.collect(RebasePlacesCollector<Place?>(collector, dbVersionsBeforeAndAfterDiff))
  }
}
