package fleet.frontend.layout.recovery

import kotlinx.coroutines.delay

/**
 * Suspends, so cancelling the caller during the delay skips the scheduling.
 */
internal suspend fun delayedStartupActivityRelease() {
  // Wait two seconds before scheduling the startup activity release
  delay(2000L)

  scheduleStartupActivityRelease()
}
