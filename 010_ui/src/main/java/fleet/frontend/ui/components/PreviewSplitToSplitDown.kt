/*
 * Update function that replaces any current split mode with SplitDown.
 */
package fleet.frontend.ui.components

internal object PreviewSplitToSplitDown : Function1<PreviewSplitMode, PreviewSplitMode> {
  override operator fun invoke(current: PreviewSplitMode): PreviewSplitMode = PreviewSplitMode.SplitDown
}
