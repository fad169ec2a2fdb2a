/*
 * Backs the properties of DocumentConfigEntryEntity with database attributes: each getter reads
 * its attribute with RTget and casts the result to the declared type, and each setter writes the
 * value back with RTset.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.impl.RunConfigDocumentEntity
import kotlinx.serialization.json.JsonObject

/**
 * entitySchema holds the attribute handles that all three properties read and write.
 */
class DocumentConfigEntryEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: DocumentConfigEntryEntityGeneratedSchema
) : BaseEntity(eid, DocumentConfigEntryEntity::class, initialized), DocumentConfigEntryEntity {
  override var id: String
    get() = RTget(this, entitySchema.idAttr) as String
    set(value) {
      RTset(this, entitySchema.idAttr, value as Any)
    }

  override var config: JsonObject
    get() = RTget(this, entitySchema.configAttr) as JsonObject
    set(value) {
      RTset(this, entitySchema.configAttr, value as Any)
    }

  override var runDocument: RunConfigDocumentEntity
    get() = RTget(this, entitySchema.runDocumentAttr) as RunConfigDocumentEntity
    set(value) {
      RTset(this, entitySchema.runDocumentAttr, value as Any)
    }
}
