package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

/**
 * Attribute ids in alphabetical property order, as the registrar passes them.
 */
class DocumentMarkupEntityGeneratedSchema(
  val debugNameAttr: Long,
  val documentAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val postlinesAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentMarkupEntityGeneratedImpl(eid, initialized, this)
}
