/*
 * Builds animated tab header content showing the base scope's trigger shortcut with 4 dp start
 * padding.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.ui.components.shortcutLabel
import noria.ui.withModifier

private fun baseScopeTabHeaderContent(
  baseScope: GotoProviderFactory<*>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
  withModifier(Modifier.padding(start = 4.dp)) {
    // A null trigger throws here, so the factory must have one.
    shortcutLabel(baseScope.trigger!!)
  }
}
