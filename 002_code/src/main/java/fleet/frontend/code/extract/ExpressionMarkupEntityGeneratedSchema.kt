/*
 * Holds the eight attribute ids of an expression markup entity and makes views over them.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExpressionMarkupEntityGeneratedSchema(
  val debugNameAttr: Long,
  val documentAttr: Long,
  val gutterWidgetsAttr: Long,
  val inlaysAttr: Long,
  val interlinesAttr: Long,
  val intervalsAttr: Long,
  val layerAttr: Long,
  val postlinesAttr: Long,
) : EntityFactory {
  /**
   * Passes itself, so each view reads through these ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = ExpressionMarkupEntityGeneratedImpl(eid, initialized, this)
}
