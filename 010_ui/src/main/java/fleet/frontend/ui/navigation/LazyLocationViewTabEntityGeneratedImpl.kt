/*
 * Implements the entity so that each read and write of errorMessage goes through the runtime
 * accessors, keyed by the attribute id stored in the shared schema object.
 */
package fleet.frontend.ui.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class LazyLocationViewTabEntityGeneratedImpl internal constructor(
  eid: Int,
  initialized: Boolean,
  val entitySchema: LazyLocationViewTabEntityGeneratedSchema,
) : BaseEntity(eid, LazyLocationViewTabEntity::class, initialized), LazyLocationViewTabEntity {

  /**
   * The getter casts to String, so a stored non-string value fails here.
   */
  override var errorMessage: String
    get() = RTget(this, entitySchema.errorMessageAttr) as String
    set(value) { RTset(this, entitySchema.errorMessageAttr, value) }
}
