/*
 * Factory that creates HackyRenamerEntityImplGeneratedImpl for an entity id; it carries no
 * attribute ids.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class HackyRenamerEntityImplGeneratedSchema : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
      HackyRenamerEntityImplGeneratedImpl(eid, initialized, this)
}
