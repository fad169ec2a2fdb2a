/*
 * Holds the nine attribute ids found by GotoPanelGeneratedRegistrar. As the entity factory, it
 * makes each GotoPanelGeneratedImpl with itself as the schema, so every panel entity reads and
 * writes those ids.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GotoPanelGeneratedSchema(
  val actionContextAttr: Long,
  val scopesAttr: Long,
  val currentQueryAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    GotoPanelGeneratedImpl(eid, initialized, this)
}
