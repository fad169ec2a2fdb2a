/*
 * Editor-bound component entity whose document key pairs a key built from this entity's own eid
 * with the editor's eid.
 */
package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.editor.EditorComponentKey
import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.EditorEntity

interface EditorComponentEntity<T : DocumentComponent> : DocumentComponentEntity<T> {

  @CascadeDeleteBy
  var editor: EditorEntity

  /**
   * Example: entity 42 on editor 7 yields DocumentEditorKey(Key(42), 7); as both are data classes,
   * equal eids give equal keys.
   */
  override val key: DocumentComponentKey<T>
    get() = DocumentEditorKey(editorKey, editor.eid)

  val editorKey: EditorComponentKey<T>
    get() = Key<T>(eid)

  // Identifies the component by the eid of this entity.
  private data class Key<T : DocumentComponent>(val eid: Int) : EditorComponentKey<T>
}
