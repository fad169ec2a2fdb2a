/*
 * Holds the five attribute ids resolved at registration, and creates entity instances that read
 * and write through those ids.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RenameInputFoldEntityGeneratedSchema(
  val editorAttr: Long,
  val foldIdAttr: Long,
  val anchorAttr: Long,
  val inputAttr: Long,
  val sessionAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RenameInputFoldEntityGeneratedImpl(eid, initialized, this)
}
