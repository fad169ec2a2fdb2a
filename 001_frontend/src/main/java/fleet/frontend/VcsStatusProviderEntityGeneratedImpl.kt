/*
 * Backs the provider property with the database attribute whose id the schema object holds.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class VcsStatusProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: VcsStatusProviderEntityGeneratedSchema) :
  BaseEntity(eid, VcsStatusProviderEntity::class, initialized), VcsStatusProviderEntity {
  /**
   * The getter's cast fails if the stored value is null or of another type.
   */
  override var provider: VcsStatusProvider
    get() = RTget(this, entitySchema.providerAttr) as VcsStatusProvider
    set(value) {
      RTset(this, entitySchema.providerAttr, value)
    }
}
