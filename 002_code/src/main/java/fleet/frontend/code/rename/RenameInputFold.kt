/*
 * Input fold backed by an `EditorInputFoldEntity`. It has no widget, starts folded and is
 * focusable.
 */
package fleet.frontend.code.rename

import fleet.frontend.editor.components.EditorInputFoldEntity
import fleet.frontend.editor.components.EntityBasedInputFold

class RenameInputFold(id: Long, entity: EditorInputFoldEntity) : EntityBasedInputFold(id, entity) {
  override val hasWidget: Boolean = false
  override val defaultFolded: Boolean = true
  override val focusable: Boolean = true
}
