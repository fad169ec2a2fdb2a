/*
 * Keeps the ids of ExpressionTypePopupEntity's nine attributes, infos included, and as its
 * EntityFactory creates the entity object for an entity id.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExpressionTypePopupEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
  val anchorAttr: Long,
  val pointAttr: Long,
  val rangeAttr: Long,
  val completeAttr: Long,
  val cursorIndexAttr: Long,
  val cursorAttr: Long,
  val infosAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = ExpressionTypePopupEntityGeneratedImpl(eid, initialized, this)
}
