/*
 * Entity factory that keeps the value attribute id and creates implementation instances, passing
 * itself in as their schema.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class DownloadedStatsEntityGeneratedSchema(
  val valueAttr: Long,

  ) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    DownloadedStatsEntityGeneratedImpl(eid, initialized, this)
}
