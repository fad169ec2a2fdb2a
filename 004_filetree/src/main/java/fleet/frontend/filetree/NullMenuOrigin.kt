/*
 * A reusable function object that always reports no menu origin.
 */
package fleet.frontend.filetree

import fleet.compose.theme.components.MenuOrigin

private object NullMenuOrigin : () -> MenuOrigin? {
  override fun invoke(): MenuOrigin? = null
}
