/*
 * Factory holding the editor attribute id; create passes itself to each new
 * VisibleEditorEntityGeneratedImpl, which reads that id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class VisibleEditorEntityGeneratedSchema(val editorAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      VisibleEditorEntityGeneratedImpl(eid, initialized, this)
}
