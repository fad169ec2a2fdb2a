/*
 * Backs the CopyBufferState entity with the database. The content property reads and writes the
 * attribute whose id comes from the schema passed in at construction.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

// THIS CODE IS GENERATED
class CopyBufferStateGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: CopyBufferStateGeneratedSchema): BaseEntity(eid, CopyBufferState::class, initialized), CopyBufferState {
  override var content: fleet.util.bifurcan.List<kotlin.String>
    get() = RTget(this, entitySchema.contentAttr) as fleet.util.bifurcan.List<kotlin.String>
    set(value) = RTset(this, entitySchema.contentAttr, value)
}
