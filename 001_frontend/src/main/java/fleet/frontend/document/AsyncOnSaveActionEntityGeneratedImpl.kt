/*
 * Backs each entity property with a database attribute. Getters read through RTget and cast the
 * result, and setters write through RTset. Both use attribute ids taken from the schema passed to
 * the constructor.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class AsyncOnSaveActionEntityGeneratedImpl public constructor(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: AsyncOnSaveActionEntityGeneratedSchema
) : BaseEntity(eid, AsyncOnSaveActionEntity::class, initialized),
    AsyncOnSaveActionEntity {
  /**
   * The cast throws ClassCastException if the stored value is not an AsyncOnSaveEventHandler.
   */
  public override var handler: AsyncOnSaveEventHandler
    get() = RTget(this, entitySchema.handlerAttr) as AsyncOnSaveEventHandler
    set(value) {
      RTset(this, entitySchema.handlerAttr, value)
    }

  public override var identifier: String
    get() = RTget(this, entitySchema.identifierAttr) as String
    set(value) {
      RTset(this, entitySchema.identifierAttr, value)
    }
}
