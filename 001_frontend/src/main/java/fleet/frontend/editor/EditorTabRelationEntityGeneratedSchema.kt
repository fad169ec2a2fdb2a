/*
 * Holds the two attribute ids and serves as the factory creating entity implementations bound to
 * this schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorTabRelationEntityGeneratedSchema(
  val editorLayoutAttr: Long,
  val ownerEntityAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorTabRelationEntityGeneratedImpl(eid, initialized, this)
}
