/*
 * Implements the entry's properties by reading and writing database attributes through RTget and
 * RTset, using attribute ids held by the schema object that created this instance.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.run.impl.RunConfigDocumentEntity

/**
 * eid and initialized pass straight to BaseEntity, and entitySchema supplies the attribute ids
 * that both properties use.
 */
class BrokenDocumentConfigEntryGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: BrokenDocumentConfigEntryGeneratedSchema,
) : BrokenDocumentConfigEntry, BaseEntity(eid, BrokenDocumentConfigEntry::class, initialized) {
  override var name: String?
    get() = RTget(this, (entitySchema.nameAttr)) as String?
    set(value) {
      RTset(this, (entitySchema.nameAttr), value)
    }

  override var runDocument: RunConfigDocumentEntity
    get() = RTget(this, (entitySchema.runDocumentAttr)) as RunConfigDocumentEntity
    set(value) {
      RTset(this, (entitySchema.runDocumentAttr), value)
    }
}
