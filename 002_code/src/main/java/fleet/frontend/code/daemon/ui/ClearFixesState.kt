/*
 * Maps any fix list, including null, to null, clearing it.
 */
package fleet.frontend.code.daemon.ui

internal object ClearFixesState : (List<DaemonFix>?) -> List<DaemonFix>? {
  override fun invoke(fixes: List<DaemonFix>?): List<DaemonFix>? = null
}
