/*
 * Adapts renderFixDetail to a composable (BoxScope) -> Unit value, capturing the entity, the
 * progress indicator and the speed-search flag so the fix detail can be supplied as box content.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope

import fleet.compose.theme.components.CompoundProgressIndicator

internal class MainPartBoxContent(val altEnterState: AltEnterEntity, val progressIndicator: CompoundProgressIndicator, val enableSpeedSearch: Boolean) : @Composable (BoxScope) -> Unit {
  @Composable
  override fun invoke(_ctx: BoxScope) {
    _ctx.renderFixDetail(altEnterState, progressIndicator, enableSpeedSearch)
  }
}
