/*
 * Keeps the scratchTab attribute id and hands itself to each
 * ExplicitlyOpenedScratchEntityGeneratedImpl it creates, which reads that id.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExplicitlyOpenedScratchEntityGeneratedSchema(
  val scratchTabAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ExplicitlyOpenedScratchEntityGeneratedImpl(eid, initialized, this)
}
