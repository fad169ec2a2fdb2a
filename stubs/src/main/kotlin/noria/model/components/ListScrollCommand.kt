// Stand-in for the host's list scroll commands: which item a list should scroll to, and how.
package noria.model.components

import androidx.compose.ui.unit.Dp

sealed class ScrollKind {
  /** The item in the middle of the viewport; [always] scrolls even when it is already visible. */
  data class Center(val always: Boolean = false) : ScrollKind()

  /** The item visible with at least [before] and [after] of space around it. */
  data class Padded(val before: Dp, val after: Dp) : ScrollKind()
}

data class ListScrollCommand(
  val key: Any?,
  val offset: Long = 0L,
  val scrollKind: ScrollKind = ScrollKind.Center(),
  val animated: Boolean = true,
  val ms: Int? = null,
)
