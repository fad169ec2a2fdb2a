/*
 * Adapts split panel rendering to an entrypoint signature of context, entity and focus requester.
 * The requester is ignored, and the work is delegated to splitPanel.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.ui.focus.FocusRequester

import fleet.frontend.layout.SplitPanelEntity

import noria.NoriaContext

private object SplitPanelEntrypoint : @Composable (NoriaContext, SplitPanelEntity, FocusRequester) -> Unit {
  @Composable
  override operator fun invoke(
      entityRenderer: NoriaContext,
      entity: SplitPanelEntity,
      requester: FocusRequester
  ) {
    entityRenderer.splitPanel(splitPanelEntity = entity)
  }
}
