/*
 * Predicate that is true only for markup that has a description and a warning or error severity.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object HasWarnOrErrorDescription : (DaemonApi.Highlight.Markup) -> Boolean {
  override fun invoke(marker: DaemonApi.Highlight.Markup): Boolean {
    return marker.description != null && marker.severity.isWarnOrError()
  }
}
