/*
 * Keys a removed-highlight record by its id, giving a pair for building an id-indexed map.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object RemovedHighlightIdPair : (DaemonApi.RemovedHighlight) -> Pair<Long, DaemonApi.RemovedHighlight> {
  override fun invoke(rd: DaemonApi.RemovedHighlight): Pair<Long, DaemonApi.RemovedHighlight> {
    return rd.id to rd
  }
}
