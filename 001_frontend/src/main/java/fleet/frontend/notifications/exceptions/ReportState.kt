/*
 * Two singleton states that tell whether something has been reported.
 */
package fleet.frontend.notifications.exceptions

sealed class ReportState {
  data object NotReported: ReportState()
  data object Reported: ReportState()
}
