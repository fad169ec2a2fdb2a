/*
 * Update function that replaces any current split mode with SplitRight.
 */
package fleet.frontend.ui.components

internal object PreviewSplitToSplitRight : Function1<PreviewSplitMode, PreviewSplitMode> {
  override operator fun invoke(current: PreviewSplitMode): PreviewSplitMode = PreviewSplitMode.SplitRight
}
