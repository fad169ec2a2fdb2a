/*
 * Holds the content attribute id and builds CopyBufferStateGeneratedImpl entities, which use this
 * schema for their attribute lookups.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

// THIS CODE IS GENERATED
class CopyBufferStateGeneratedSchema(val contentAttr: Long): EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CopyBufferStateGeneratedImpl(eid, initialized, this)
}
