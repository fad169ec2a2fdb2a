/*
 * Holds the attribute ids of `RenameInfoPostlineEntity` and serves as the factory the database
 * uses to create its instances.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RenameInfoPostlineEntityGeneratedSchema(
  val editorAttr: Long,
  val postlineIdAttr: Long,
  val sessionAttr: Long,
) : EntityFactory {
  /**
   * Every instance receives this schema, so all of them share the same attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = RenameInfoPostlineEntityGeneratedImpl(eid, initialized, this)
}
