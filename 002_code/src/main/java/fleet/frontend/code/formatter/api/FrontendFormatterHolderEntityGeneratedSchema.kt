/*
 * Holds the descriptor and formatter attribute ids and makes entity views that read through them.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FrontendFormatterHolderEntityGeneratedSchema(
  val descriptorAttr: Long,
  val formatterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = FrontendFormatterHolderEntityGeneratedImpl(eid, initialized, this)
}
