/*
 * Holds the attribute ids of the rename markup entity's eight properties and serves as its
 * factory: create passes the entity id, the initialized flag and this schema to
 * RenameMarkupEntityGeneratedImpl.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RenameMarkupEntityGeneratedSchema(
  val documentAttr: Long,
  val debugNameAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val postlinesAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RenameMarkupEntityGeneratedImpl(eid, initialized, this)
}
