/*
 * Entity factory that keeps the checker attribute id and passes itself to each
 * CompletionServicesCheckerHolderGeneratedImpl it creates.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionServicesCheckerHolderGeneratedSchema(val checkerAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return CompletionServicesCheckerHolderGeneratedImpl(eid, initialized, this)
  }
}
