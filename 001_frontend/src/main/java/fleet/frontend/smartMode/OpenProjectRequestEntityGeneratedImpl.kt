/*
 * Implements the entity's four properties by reading and writing database attributes through RTget
 * and RTset, using attribute ids held in the schema object that the factory passes in. Each getter
 * casts the stored value to its declared non-null type, so a null or differently typed value makes
 * the cast throw instead of returning.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.common.fs.ConfiguratorId
import fleet.common.fs.SharedProjectRootEntity

/**
 * The eid and initialized arguments go straight to BaseEntity, together with the interface class
 * that this object implements.
 */
internal class OpenProjectRequestEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: OpenProjectRequestEntityGeneratedSchema): BaseEntity(eid, OpenProjectRequestEntity::class, initialized), OpenProjectRequestEntity {
  override var configuratorId: ConfiguratorId
    get() {
        return RTget(this, this.entitySchema.configuratorIdAttr) as ConfiguratorId
    }
    set(id) {
        RTset(this, this.entitySchema.configuratorIdAttr, id)
    }
  override var editor: EditorEntity
    get() {
        return RTget(this, this.entitySchema.editorAttr) as EditorEntity
    }
    set(entity) {
        RTset(this, this.entitySchema.editorAttr, entity)
    }
  override var ignored: Boolean
    get() {
        return RTget(this, this.entitySchema.ignoredAttr) as Boolean
    }
    set(value) {
        RTset(this, this.entitySchema.ignoredAttr, value)
    }
  override var sharedProjectRootEntity: SharedProjectRootEntity
    get() {
        return RTget(this, this.entitySchema.sharedProjectRootEntityAttr) as SharedProjectRootEntity
    }
    set(entity) {
        RTset(this, this.entitySchema.sharedProjectRootEntityAttr, entity)
    }
}
