/*
 * Holds the numeric attribute ids for ElementInfoService entities and creates entity instances
 * that use them.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ElementInfoServiceGeneratedSchema(
  val uidAttr: Long,
  val apiAttr: Long,
  val providerAttr: Long,
  val sourceOfTruthAttr: Long,
) : EntityFactory {
  /**
   * Each entity gets this schema so its accessors resolve to these ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = ElementInfoServiceGeneratedImpl(eid, initialized, this)
}
