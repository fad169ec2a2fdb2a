/*
 * Fold that always has a widget and is never focusable, with an ellipsis placeholder by default
 * and a caller-chosen initial folded state.
 */
package fleet.frontend.editor

import andel.lines.Fold

data class SimpleFold(override val id: Long,
                      val placeholder: String = Default,
                      override val defaultFolded: Boolean = false) : Fold {
  override val hasWidget: Boolean get() = true
  override val focusable: Boolean get() = false

  companion object {
    const val Default = "..."
  }
}
