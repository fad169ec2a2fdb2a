/*
 * Backs ViewTypeEntity with an entity whose desc and id properties live as database attributes:
 * each getter reads the value through RTget, using the attribute id held in entitySchema, and
 * casts it, while each setter writes it back through RTset.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.navigation.common.api.ViewTypeId

class ViewTypeEntityGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: ViewTypeEntityGeneratedSchema
) : BaseEntity(eid, ViewTypeEntity::class, initialized), ViewTypeEntity<Any?> {
    override var desc: ViewTypeDescriptor<Any?>
        get() = RTget(this, entitySchema.descAttr) as ViewTypeDescriptor<Any?>
        set(descriptor) {
            RTset(this, entitySchema.descAttr, descriptor)
        }
    override var id: ViewTypeId<Any?>
        get() = RTget(this, entitySchema.idAttr) as ViewTypeId<Any?>
        set(id) {
            RTset(this, entitySchema.idAttr, id)
        }
}
