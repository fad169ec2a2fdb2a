/*
 * Database entity interface holding a single mutable DownloadedStats value.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.LegacyEntity

interface DownloadedStatsEntity : LegacyEntity {
    var value: DownloadedStats
}
