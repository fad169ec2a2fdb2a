/*
 * Flow collector that sends each text replace progress value it receives to maybeReportError and
 * keeps nothing.
 */
package fleet.frontend.ui.places.searchView

import fleet.api.TextReplaceProgress
import fleet.frontend.ui.gotoPanel.maybeReportError
import kotlinx.coroutines.flow.FlowCollector

internal object ReplaceProgressCollector : FlowCollector<TextReplaceProgress> {
  override suspend fun emit(value: TextReplaceProgress) {
    maybeReportError(value)
  }
}
