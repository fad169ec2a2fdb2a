/*
 * Fix-list updater that returns the backend's fixes only while the list cursor still sits on the
 * captured key, otherwise returning the current list unchanged.
 */
package fleet.frontend.code.daemon.ui

import noria.StateCell
import noria.readNonReactive
import noria.ui.components.list.ListState

internal class KeepFixesIfCursorMatches(
  private val state: StateCell<ListState>,
  private val cursorKey: Any,
  private val fixesFromBackend: List<DaemonFix>,
) : (List<DaemonFix>?) -> List<DaemonFix>? {
  override fun invoke(fixes: List<DaemonFix>?): List<DaemonFix>? {
    val selectedKey = readNonReactive(state).cursorKey
    return if (selectedKey == cursorKey)
      fixesFromBackend
    else
      fixes
  }
}
