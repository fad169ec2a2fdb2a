/*
 * Keeps the six attribute ids of NewFileTabEntity as Long values, and create builds a
 * NewFileTabEntityGeneratedImpl that is given this schema object.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("RemoveExplicitTypeArguments")
class NewFileTabEntityGeneratedSchema(
  val directoryAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val fileNameAttr: Long,
  val siblingNamesAttr: Long,
  val uidAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    NewFileTabEntityGeneratedImpl(eid, initialized, this)
}
