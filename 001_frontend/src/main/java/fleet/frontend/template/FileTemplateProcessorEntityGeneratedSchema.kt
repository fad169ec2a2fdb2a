/*
 * Entity factory that keeps the processor attribute id and creates entity instances that read and
 * write that attribute.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

internal class FileTemplateProcessorEntityGeneratedSchema(val processorAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FileTemplateProcessorEntityGeneratedImpl(eid, initialized, this)
  }
}
