/*
 * Keeps the two attribute ids and makes each factory entity as a
 * GotoProviderFactoryEntityGeneratedImpl that reads and writes through them.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GotoProviderFactoryEntityGeneratedSchema(val factoryIdAttr: Long, val factoryAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    val it = GotoProviderFactoryEntityGeneratedImpl(eid, initialized, this)
    return it
  }
}
