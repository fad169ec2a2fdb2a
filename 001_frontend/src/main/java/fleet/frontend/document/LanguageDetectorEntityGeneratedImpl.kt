/*
 * Implements LanguageDetectorEntity as a BaseEntity. Its two properties are read and written
 * through RTget and RTset, each using its own attribute id from the schema given at construction.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.language.LanguageDetector

class LanguageDetectorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: LanguageDetectorEntityGeneratedSchema
) : BaseEntity(eid, LanguageDetectorEntity::class, initialized),
    LanguageDetectorEntity {
  val entitySchema: LanguageDetectorEntityGeneratedSchema

  override var detector: LanguageDetector
    get() {
      return RTget(
        entity = this,
        attributeId = entitySchema.detectorAttr
      ) as fleet.frontend.language.LanguageDetector
    }
    set(value) {
      RTset(
        entity = this,
        attributeId = entitySchema.detectorAttr,
        value123 = value
      )
    }

  override var priority: Int
    get() {
      // The stored value is read as any Number and narrowed with toInt, so a Long such as
      // 4294967297 would come back as 1. The setter below always stores an Int.
      return (RTget(
        entity = this,
        attributeId = entitySchema.priorityAttr
      ) as Number).toInt()
    }
    set(value) {
      RTset(
        entity = this,
        attributeId = entitySchema.priorityAttr,
        value123 = value
      )
    }

  init {
    this.entitySchema = entitySchema
  }
}
