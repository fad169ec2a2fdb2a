/*
 * Keeps the four attribute ids and creates chooser entity objects that read and write through
 * them.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FileTemplateChooserEntityGeneratedSchema(val editorAttr: Long, val documentAttr: Long, val currentTemplateAttr: Long, val updatingAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return FileTemplateChooserEntityGeneratedImpl(eid, initialized, this)
  }
}
