/*
 * Update function that replaces any current split mode with PreviewOnly.
 */
package fleet.frontend.ui.components

internal object PreviewSplitToPreviewOnly : Function1<PreviewSplitMode, PreviewSplitMode> {
  override operator fun invoke(current: PreviewSplitMode): PreviewSplitMode = PreviewSplitMode.PreviewOnly
}
