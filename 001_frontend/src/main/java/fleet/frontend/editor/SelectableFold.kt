/*
 * Fold that carries placeholder text, a selection flag, a click action id and an optional
 * double-click action id; it never has a widget, starts unfolded and cannot take focus.
 */
package fleet.frontend.editor

import andel.lines.Fold
import noria.model.ActionId

data class SelectableFold(override val id: Long,
                          val placeholder: String,
                          val selected: Boolean,
                          val onClickTrigger: ActionId,
                          val onDoubleClick: ActionId? = null) : Fold {
  override val hasWidget: Boolean get() = false
  override val defaultFolded: Boolean get() = false
  override val focusable: Boolean get() = false
}
