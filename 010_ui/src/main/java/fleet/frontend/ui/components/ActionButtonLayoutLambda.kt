/*
 * Update function that ignores the current split mode and returns the stored layout.
 */
package fleet.frontend.ui.components

internal class ActionButtonLayoutLambda(val layout: PreviewSplitMode) : Function1<PreviewSplitMode, PreviewSplitMode> {
  override fun invoke(current: PreviewSplitMode): PreviewSplitMode = layout
}
