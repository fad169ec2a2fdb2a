/*
 * Holds the two attribute ids the registrar found and builds an entity for each eid it is given.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RenderedTextRangeEntityGeneratedSchema(val editorAttr: Long, val textRangeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RenderedTextRangeEntityGeneratedImpl(eid, initialized, this)
}
