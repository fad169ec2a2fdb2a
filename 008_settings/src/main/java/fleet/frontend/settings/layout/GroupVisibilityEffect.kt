/*
 * Registers a group in the shared currentGroupState set while its placement scope is alive, keyed
 * by index and group, and removes it again when that scope is destroyed.
 */
package fleet.frontend.settings.layout

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import fleet.compose.theme.util.middle
import fleet.frontend.settings.SettingsGroup
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.onDestroy
import noria.sideEffect

// Marks the group as current while its top lies in the upper half of the visible viewport.
internal class GroupVisibilityEffect(private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>, private val idx: Int, private val settingsGroup: SettingsGroup) :
  (NoriaContext, IntRect) -> Unit {
  override operator fun invoke(context: NoriaContext, viewport: IntRect) {
    // A zero-size viewport registers nothing.
    if (viewport.size != IntSize.Zero && viewport.top < viewport.bottom.middle()) {
      Runtime.enterScope(context, 120)
      context.sideEffect {
        // The set is replaced, not mutated; adding a pair already present, such as (3, group)
        // placed twice, leaves it unchanged.
        currentGroupState.value = currentGroupState.value.plus(idx to settingsGroup)
      }
      Runtime.exitScope(context)
      Runtime.enterScope(context, 121)
      context.onDestroy {
        currentGroupState.value = currentGroupState.value.minus(idx to settingsGroup)
      }
      Runtime.exitScope(context)
    }
  }
}
