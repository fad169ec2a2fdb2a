package fleet.frontend.editor.components

import andel.editor.DocumentComponent
import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.CascadeDelete
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.LocalAnchor
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.layout.ActionOwnerEntity

/**
 * A popup over an editor, anchored at an offset of its document (or shown at [point] when set).
 * Popups with the same [popupKey] are the same popup to the editor; [close] removes it.
 */
interface EditorPopupEntity : EditorComponentEntity<DocumentComponent>, ActionOwnerEntity {
  @CascadeDelete
  var anchor: LocalAnchor
  var point: DpOffset?

  val popupKey: Any? get() = null

  fun close(changeScope: ChangeScope) {
    with(changeScope) { delete() }
  }

  /** A popup follows the text through its anchor; as a component it has nothing to do on edits. */
  override fun asComponent(changeScope: ChangeScope): DocumentComponent = object : DocumentComponent {}
}
