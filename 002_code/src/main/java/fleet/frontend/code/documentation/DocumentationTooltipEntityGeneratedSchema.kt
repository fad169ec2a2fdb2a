/*
 * Keeps the ids of DocumentationTooltipEntity's ten attributes, intervals included, and as its
 * EntityFactory creates the entity object for an id, handing itself to every object it creates.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DocumentationTooltipEntityGeneratedSchema(
  val anchorAttr: Long,
  val pointAttr: Long,
  val documentAttr: Long,
  val editorAttr: Long,
  val contentAttr: Long,
  val errorMessagesAttr: Long,
  val fixesCountAttr: Long,
  val applyAltEnterAttr: Long,
  val applyPrimaryFixAttr: Long,
  val intervalsAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentationTooltipEntityGeneratedImpl(eid, initialized, this)
}
