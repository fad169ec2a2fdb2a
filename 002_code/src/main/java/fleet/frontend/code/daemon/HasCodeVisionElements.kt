/*
 * Predicate that accepts code vision info only when it carries at least one code vision element.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object HasCodeVisionElements : (DaemonApi.Highlight.CodeVisionInfo) -> Boolean {
  override fun invoke(h: DaemonApi.Highlight.CodeVisionInfo): Boolean {
    return h.codeVisionElementData.isNotEmpty()
  }
}
