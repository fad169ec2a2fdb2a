/*
 * Holds SharedTabEntity's five attribute ids. As the entity factory, it builds a
 * SharedTabEntityGeneratedImpl for each entity id and hands itself over.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** GENERATED */
class SharedTabEntityGeneratedSchema(
  val userAttr: Long,
  val sharedTabUidAttr: Long,
  val focusedAttr: Long,
  val visibleAttr: Long,
  val previewTabAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = SharedTabEntityGeneratedImpl(eid, initialized, this)
}
