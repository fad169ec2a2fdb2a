/*
 * Entity class whose processor property reads and writes the database attribute whose id comes
 * from the schema object; the getter casts the stored value back to FileTemplateProcessor.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class FileTemplateProcessorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: FileTemplateProcessorEntityGeneratedSchema,
) : BaseEntity(eid, FileTemplateProcessorEntity::class, initialized), FileTemplateProcessorEntity {
  override var processor: FileTemplateProcessor
    get() = RTget(this, entitySchema.processorAttr) as FileTemplateProcessor
    set(value) {
      RTset(this, entitySchema.processorAttr, value)
    }
}
