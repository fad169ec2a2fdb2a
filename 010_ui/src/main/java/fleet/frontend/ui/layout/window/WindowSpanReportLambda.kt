/*
 * Ignores its argument, emits a "window appeared" tracing span, then returns 2.
 */
package fleet.frontend.ui.layout.window

import fleet.tracing.span

internal object WindowSpanReportLambda : (Int) -> Int {
  override fun invoke(_it: Int): Int {
    span("window appeared", action = WindowSpanReportAction)
    return 2
  }
}
