/*
 * Holds the attribute ids resolved during registration and acts as the factory that wraps an
 * entity id in an implementation bound to those ids.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExpressionTypeEntityGeneratedSchema(
  val presentationAttr: Long,
  val rangeAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    ExpressionTypeEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)
}
