/*
 * Passes the given AltEnterEntity and DaemonFix straight through to applyChangeCard.
 */
package fleet.frontend.code.daemon.ui

internal suspend fun ApplyChangeCardFromList(
  altEnterState: AltEnterEntity,
  fix: DaemonFix,
) {
  applyChangeCard(altEnterState, fix)
}
