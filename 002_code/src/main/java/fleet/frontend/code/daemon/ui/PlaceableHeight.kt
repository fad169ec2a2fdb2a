/*
 * Stateless function object that returns a placeable's measured height in pixels.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.layout.Placeable

private object PlaceableHeight : (Placeable) -> Int {
  override fun invoke(placeable: Placeable): Int {
    return placeable.height
  }
}
