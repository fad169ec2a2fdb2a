/*
 * Backs a registered provider factory entity with two attributes: the getters read the value
 * stored for this entity under the ids held by GotoProviderFactoryEntityGeneratedSchema and cast
 * it, and the setters write it.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class GotoProviderFactoryEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: GotoProviderFactoryEntityGeneratedSchema) : BaseEntity(eid, GotoProviderFactoryEntity::class, initialized), GotoProviderFactoryEntity {
  override var factoryId: GotoProviderFactory.ID
    get() {
      // Both properties are non-nullable, so a null read fails this cast and throws.
      val result = (RTget(this, entitySchema.factoryIdAttr) as GotoProviderFactory.ID)
      return result
    }
    set(value) {
      RTset(this, entitySchema.factoryIdAttr, value)
    }
  override var factory: GotoProviderFactory<*>
    get() {
      val result = (RTget(this, entitySchema.factoryAttr) as GotoProviderFactory<*>)
      return result
    }
    set(value) {
      RTset(this, entitySchema.factoryAttr, value)
    }
}
