/*
 * Holds the attribute ids from the registrar and creates implementation entities that share this
 * one schema for their reads and writes.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CustomGutterWidgetProviderEntityGeneratedSchema(
  val kindAttr: Long,
  val providerAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return CustomGutterWidgetProviderEntityGeneratedImpl(eid, initialized, this)
  }
}
