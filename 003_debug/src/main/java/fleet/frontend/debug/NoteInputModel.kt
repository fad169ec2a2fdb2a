/*
 * Bundles an editor, a result state cell, a hidden flag and a confirm callback taking text.
 */
package fleet.frontend.debug

import fleet.common.document.EditorEntity
import noria.StateCell
import noria.ui.events.HandlerScope

data class NoteInputModel(
  val editor: EditorEntity,
  val resultStateCell: StateCell<NoteInputState>,
  val isHidden: Boolean = false,
  val onConfirm: (HandlerScope, String) -> Unit,
)
