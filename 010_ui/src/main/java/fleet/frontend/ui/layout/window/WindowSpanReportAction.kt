package fleet.frontend.ui.layout.window

// the span only marks the moment; nothing runs inside it
internal object WindowSpanReportAction : () -> Unit {
  /**
   * Left empty because the span only marks a moment.
   */
  override fun invoke() {}
}
