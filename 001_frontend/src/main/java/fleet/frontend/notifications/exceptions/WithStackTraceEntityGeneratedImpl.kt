/*
 * Runtime class behind WithStackTraceEntity. Its document property reads and writes database
 * storage through the attribute id held by the schema object that created the instance, so every
 * instance shares that one id.
 */
package fleet.frontend.notifications.exceptions

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.DocumentEntity

/**
 * Implementation of [WithStackTraceEntity] interface
 */
internal class WithStackTraceEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WithStackTraceEntityGeneratedSchema) : BaseEntity(eid, WithStackTraceEntity::class, initialized), WithStackTraceEntity {
  /**
   * The getter casts the stored value to DocumentEntity, and the setter stores a new reference
   * under the same attribute id.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(`value`) { RTset(this, entitySchema.documentAttr, value) }
}
