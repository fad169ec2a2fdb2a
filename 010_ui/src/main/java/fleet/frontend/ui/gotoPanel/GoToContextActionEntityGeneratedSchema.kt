/*
 * Entity factory for GoToContextActionEntity; every created instance shares this factory and its
 * contextActionProvider attribute id.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GoToContextActionEntityGeneratedSchema(val contextActionProviderAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    val it = GoToContextActionEntityGeneratedImpl(eid, initialized, this)
    return it
  }
}
