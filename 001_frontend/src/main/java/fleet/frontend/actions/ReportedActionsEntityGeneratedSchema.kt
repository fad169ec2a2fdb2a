/*
 * Holds the actionsIds attribute id and creates entity instances that read and write through it.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ReportedActionsEntityGeneratedSchema(val actionsIdsAttr: Long) : EntityFactory {
  /**
   * Passes itself so every created entity shares the same attribute id.
   */
  override fun create(eid: Int, initialized: kotlin.Boolean): Entity =
    ReportedActionsEntityGeneratedImpl(eid, initialized, this)
}
