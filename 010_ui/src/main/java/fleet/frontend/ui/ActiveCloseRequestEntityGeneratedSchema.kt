/*
 * Factory that turns an entity id into an ActiveCloseRequestEntityGeneratedImpl and passes itself
 * along as that entity's schema.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ActiveCloseRequestEntityGeneratedSchema : EntityFactory {
  override fun create(eid: kotlin.Int, initialized: kotlin.Boolean): Entity  = fleet.frontend.ui.ActiveCloseRequestEntityGeneratedImpl(eid, initialized, this)
}
