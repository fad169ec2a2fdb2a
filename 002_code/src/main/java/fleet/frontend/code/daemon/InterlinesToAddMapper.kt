/*
 * Strips one category of code vision element from a code vision info, checking categories in a
 * fixed order: execution, then custom gutter widget, then Whatever elements.
 */
package fleet.frontend.code.daemon

import fleet.protocol.code.daemon.DaemonApi

internal object InterlinesToAddMapper : (DaemonApi.Highlight.CodeVisionInfo) -> DaemonApi.Highlight.CodeVisionInfo {
  override fun invoke(h: DaemonApi.Highlight.CodeVisionInfo): DaemonApi.Highlight.CodeVisionInfo {
    // Only the first matching category is removed; for example, data holding both execution and
    // Whatever elements keeps its Whatever elements, and data with none of these comes back
    // unchanged.
    return when {
      h.codeVisionElementData
        .any { it is DaemonApi.CodeVisionElementData.ExecutionCodeVisionElementData } -> h.copy(codeVisionElementData = h.codeVisionElementData.filterNot { it is DaemonApi.CodeVisionElementData.ExecutionCodeVisionElementData })

      h.codeVisionElementData
        .any { it is DaemonApi.CodeVisionElementData.CustomGutterWidgetCodeVisionElementData } -> h.copy(codeVisionElementData = h.codeVisionElementData.filterNot { it is DaemonApi.CodeVisionElementData.CustomGutterWidgetCodeVisionElementData })

      h.codeVisionElementData
        .any { it is DaemonApi.CodeVisionElementData.WhateverCodeVisionElementData } -> h.copy(codeVisionElementData = h.codeVisionElementData.filterNot { it is DaemonApi.CodeVisionElementData.WhateverCodeVisionElementData })

      else -> h
    }
  }
}
