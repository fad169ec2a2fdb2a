/*
 * Backs NodeAspectEntity with attribute storage: each property reads and writes through RTget and
 * RTset, using the matching attribute id from the schema passed to the constructor.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.ast.NodeAspectId

internal class NodeAspectEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NodeAspectEntityGeneratedSchema) : BaseEntity(eid, NodeAspectEntity::class, initialized), NodeAspectEntity {
  override var aspect: Any
    get() = RTget(this, entitySchema.aspectAttr) as Any
    set(`value`) { RTset(this, entitySchema.aspectAttr, `value`) }
  override var aspectId: NodeAspectId<*>
    get() = RTget(this, entitySchema.aspectIdAttr) as NodeAspectId<*>
    set(`value`) { RTset(this, entitySchema.aspectIdAttr, `value`) }
  override var aspectKey: NodeAspectKey<*>
    get() = RTget(this, entitySchema.aspectKeyAttr) as NodeAspectKey<*>
    set(`value`) { RTset(this, entitySchema.aspectKeyAttr, `value`) }
}
