/*
 * Backs the BigFileViewEntity properties with database reads and writes. Each getter fetches its
 * attribute by the id held in the schema object and casts it to the declared type, and each setter
 * writes the value under the same attribute id.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.fs.BinaryFileEntity
import fleet.frontend.navigation.NavigationParameters

/** GENERATED */
class BigFileViewEntityGeneratedImpl(
      eid: Int,
      initialized: Boolean,
      
      val entitySchema: BigFileViewEntityGeneratedSchema,
    ) :
    BaseEntity(eid, BigFileViewEntity::class, initialized), 
    BigFileViewEntity {
    override var fileEntity: BinaryFileEntity
      get() {
        // The cast throws if the attribute holds null or a value of another type.
        return RTget(entitySchema.fileEntityAttr) as BinaryFileEntity
      }
      set(v) {
        RTset(entitySchema.fileEntityAttr, v)
      }
    override var originalNavigationParameters: NavigationParameters
      get() {
        return RTget(entitySchema.originalNavigationParametersAttr) as NavigationParameters
      }
      set(v) {
        RTset(entitySchema.originalNavigationParametersAttr, v)
      }
  }
