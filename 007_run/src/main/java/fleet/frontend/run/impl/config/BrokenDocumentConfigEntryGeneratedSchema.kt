/*
 * Holds the attribute ids found by the registrar and acts as the factory that builds entry
 * instances sharing those ids.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BrokenDocumentConfigEntryGeneratedSchema(
  val nameAttr: Long,
  val runDocumentAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    BrokenDocumentConfigEntryGeneratedImpl(eid, initialized, this)
}
