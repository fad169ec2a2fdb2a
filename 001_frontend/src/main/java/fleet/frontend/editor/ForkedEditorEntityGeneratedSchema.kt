/*
 * Keeps the two attribute ids and builds each entity bound to this schema, so its accessors
 * resolve those ids.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ForkedEditorEntityGeneratedSchema(val forkedEditorAttr: Long,
                                        val originalEditorAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return ForkedEditorEntityGeneratedImpl(eid, initialized, this)
  }
}
