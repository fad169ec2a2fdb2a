/*
 * Entity implementation whose value property reads and writes, through RTget and RTset, the
 * attribute id that its schema holds. Reads are cast back to DownloadedStats.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class DownloadedStatsEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: DownloadedStatsEntityGeneratedSchema,
) : BaseEntity(eid, DownloadedStatsEntity::class, initialized), DownloadedStatsEntity {

  override var value: DownloadedStats
    get() = RTget(this, entitySchema.valueAttr) as fleet.frontend.fus.reports.DownloadedStats
    set(value) {
      RTset(this, entitySchema.valueAttr, value)
    }

}
