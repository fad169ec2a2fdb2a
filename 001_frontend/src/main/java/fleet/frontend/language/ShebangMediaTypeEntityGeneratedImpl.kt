/*
 * Entity whose two properties read and write their values through attribute ids held in the schema
 * object, casting stored values back to their declared types.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.MediaType

class ShebangMediaTypeEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ShebangMediaTypeEntityGeneratedSchema
) : BaseEntity(eid, ShebangMediaTypeEntity::class, initialized), ShebangMediaTypeEntity {
  override var mediaType: MediaType
    get() = RTget(entitySchema.mediaTypeAttr) as MediaType
    set(value) {
      // Writes go straight to the database attribute, and the object holds no copy of the value.
      RTset(entitySchema.mediaTypeAttr, value)
    }
  override var pattern: String
    get() = RTget(entitySchema.patternAttr) as String
    set(value) {
      RTset(entitySchema.patternAttr, value)
    }
}
