package fleet.frontend.notifications.exceptions

import fleet.util.ThrowableHolder

/**
 * Sends exception reports to the maker's error tracker. This build has no tracker to send to:
 * nothing leaves the machine and no report id comes back.
 */
object FleetITNProxy {
  /** One report: its [message], the [exception] and a [description] of how it was reported. */
  class ErrorBean(val message: String?, val exception: ThrowableHolder, val description: String)

  /** Sends [error]; [onSent] would get the report's id once the tracker took it. */
  @Suppress("UNUSED_PARAMETER")
  fun sendError(error: ErrorBean, onSent: (Int) -> Unit) {}

  /** Where the report of [id] is shown. */
  fun getBrowseUrl(id: Int): String = "report:$id"
}
