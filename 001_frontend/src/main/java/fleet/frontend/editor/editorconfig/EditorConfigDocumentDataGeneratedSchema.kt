/*
 * Holds the attribute ids and acts as the entity factory, building for each eid an implementation
 * that reads those ids.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorConfigDocumentDataGeneratedSchema(val documentAttr: Long, val editorConfigAttr: Long, val editorConfigNoGuessingAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return EditorConfigDocumentDataGeneratedImpl(eid, initialized, this)
  }
}
