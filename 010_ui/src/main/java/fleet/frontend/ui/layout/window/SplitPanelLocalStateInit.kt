/*
 * Supplies a panel's starting split state: the ratio last stored on the entity, or an even 0.5
 * split when none was saved.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.SplitPanelEntity

import noria.ui.components.split.SplitState

internal class SplitPanelLocalStateInit(
  private val splitPanelEntity: SplitPanelEntity,
) : () -> SplitState {

  override operator fun invoke(): SplitState {
    val initialState = SplitState.Ratio(ratio = splitPanelEntity.lastSplitRatio ?: 0.5f)
    return initialState
  }
}
