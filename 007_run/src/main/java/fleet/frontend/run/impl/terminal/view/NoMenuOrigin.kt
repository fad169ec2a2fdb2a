/*
 * Supplies a null menu origin, which the visibility lens reads as hidden.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.MenuOrigin

internal object NoMenuOrigin : () -> MenuOrigin? {
  override fun invoke(): MenuOrigin? = null
}
