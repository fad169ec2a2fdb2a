/*
 * Runtime implementation of PluginFinishedLoadingEntity whose id reads and writes the database
 * attribute keyed by the schema's idAttr.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class PluginFinishedLoadingEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PluginFinishedLoadingEntityGeneratedSchema
) :
  BaseEntity(eid, PluginFinishedLoadingEntity::class, initialized), PluginFinishedLoadingEntity {
  override var id: String
    get() = RTget(this, entitySchema.idAttr) as String
    set(value) {
      // The value is stored boxed as non-null Any, and the getter casts it back to String.
      RTset(this, entitySchema.idAttr, value as Any)
    }
}
