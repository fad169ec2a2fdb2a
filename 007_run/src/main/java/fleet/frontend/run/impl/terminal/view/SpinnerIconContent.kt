/*
 * Draws a themed icon inside a box scope, rotated by a float State, so a caller that animates that
 * state gets a spinning icon.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import fleet.compose.theme.components.Icon
import noria.model.ThemeKey

private class SpinnerIconContent(
  private val iconKey: ThemeKey<String>,
) : @Composable (BoxScope, State<Float>) -> Unit {
  @Composable override fun invoke(boxScope: BoxScope, rotation: State<Float>) {
    boxScope.run {
      Icon(iconKey, rotation = rotation)
    }
  }
}
