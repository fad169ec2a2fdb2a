/*
 * Keys a highlight by its id, giving a pair for building an id-to-highlight map.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object HighlightIdPair : (DaemonApi.Highlight) -> Pair<Long, DaemonApi.Highlight> {
  override fun invoke(highlight: DaemonApi.Highlight): Pair<Long, DaemonApi.Highlight> {
    return highlight.id to highlight
  }
}
