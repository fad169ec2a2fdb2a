package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/** One attribute id per property, in the order the registrar passes them. */
class PasteHistoryPopupEntityGeneratedSchema(
  val documentAttr: Long,
  val editorAttr: Long,
  val anchorAttr: Long,
  val pointAttr: Long,
  val linesAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = PasteHistoryPopupEntityGeneratedImpl(eid, initialized, this)
}
