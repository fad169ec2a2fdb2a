package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.kernel.change

/** Marks that the startup activity is to be released: the layout is recovered, or recovery took long. */
interface StartupActivityReleaseScheduledEntity : LegacyEntity

/** Schedules the release of the startup activity. */
suspend fun scheduleStartupActivityRelease() {
  change {
    StartupActivityReleaseScheduledEntityFactory(this)
  }
}
