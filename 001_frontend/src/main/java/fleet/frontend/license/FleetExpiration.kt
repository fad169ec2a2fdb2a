package fleet.frontend.license

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.plugins.currentShipBuildDate
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.layout.showDialog
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.waitForNotNull
import fleet.util.EnumSet
import java.time.LocalDate

/** How long a build may be used after the day it was built. */
internal const val FLEET_VERSION_VALIDITY_DAYS: Long = 180

/**
 * Whether this version has expired on [today]: more than [FLEET_VERSION_VALIDITY_DAYS] after its build date. A build
 * whose date is unknown counts as expired.
 */
internal fun isFleetVersionExpired(today: LocalDate): Boolean {
  val buildDate = currentShipBuildDate() ?: return true
  return today.isAfter(buildDate.plusDays(FLEET_VERSION_VALIDITY_DAYS))
}

/**
 * Checks at start whether this version has expired; if it has, shows the expired-version dialog (once) in the
 * focused window.
 */
fun ContributionScope.fleetExpirationWorker() {
  worker("fleetExpirationWorker") {
    if (!isFleetVersionExpired(LocalDate.now())) return@worker
    val window = waitForNotNull { lastFocusedWindowOrNull() }
    change {
      if (FleetVersionExpiredEntity::class.byEntityType().isEmpty()) {
        val dialog = new(FleetVersionExpiredEntity::class) {
          closeOn = EnumSet.noneOf()
          defaultAction = null
          focusPolicy = DialogFocusPolicy.MODAL
        }
        showDialog(window, dialog)
      }
    }
  }
}
