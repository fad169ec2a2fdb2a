/*
 * Acts as the entity factory, keeping the errorMessage attribute id and creating implementations
 * that all share this schema instance.
 */
package fleet.frontend.ui.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class LazyLocationViewTabEntityGeneratedSchema internal constructor(
  val errorMessageAttr: Long,
) : EntityFactory {
  override fun `create`(eid: Int, initialized: Boolean): Entity = LazyLocationViewTabEntityGeneratedImpl(eid, initialized, this)
}
