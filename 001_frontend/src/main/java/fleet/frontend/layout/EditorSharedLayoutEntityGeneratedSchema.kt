/*
 * Holds the attribute ids of EditorSharedLayoutEntity. As the entity factory, it builds an
 * EditorSharedLayoutEntityGeneratedImpl for an entity id and passes itself, so every entity reads
 * the same ids.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class EditorSharedLayoutEntityGeneratedSchema(
  val userAttr: Long,
  val sharedTabUidAttr: Long,
  val focusedAttr: Long,
  val visibleAttr: Long,
  val previewTabAttr: Long,
  val editorEntityAttr: Long,
  val documentAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorSharedLayoutEntityGeneratedImpl(eid, initialized, this)
}
