/*
 * Selects the highlights that become inlays: every inlay hint, and code vision info only when it
 * has at least one Whatever element.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object InlaysToAddFilter : (DaemonApi.Highlight) -> Boolean {
  override fun invoke(highlight: DaemonApi.Highlight): Boolean {
    return when (highlight) {
      is DaemonApi.Highlight.InlayHint -> true
      is DaemonApi.Highlight.CodeVisionInfo -> highlight.codeVisionElementData.any {
        it is DaemonApi.CodeVisionElementData.WhateverCodeVisionElementData
      }

      else -> false
    }
  }
}
