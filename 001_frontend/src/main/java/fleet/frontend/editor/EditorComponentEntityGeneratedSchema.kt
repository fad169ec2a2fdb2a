/*
 * Holds the two attribute ids and creates entity instances that receive this schema to read them.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorComponentEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorComponentEntityGeneratedImpl(eid, initialized, this)
}
