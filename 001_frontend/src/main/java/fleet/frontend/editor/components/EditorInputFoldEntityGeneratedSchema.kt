/*
 * Keeps the two attribute ids found at registration, and builds one implementation object per
 * entity id, passing itself so the accessors find those ids.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EditorInputFoldEntityGeneratedSchema(editorAttr: Long, foldIdAttr: Long) : EntityFactory {
  val editorAttr: Long
  val foldIdAttr: Long
  init {
    this.editorAttr = editorAttr
    this.foldIdAttr = foldIdAttr
  }

  override fun create(eid: Int, isInit: Boolean): Entity {
    return EditorInputFoldEntityGeneratedImpl(eid, isInit, this)
    }
}
