/*
 * Maps a DaemonFix to its quickFix name as String?, ignoring the ReadScope.
 */
package fleet.frontend.code.daemon.ui

import noria.ReadScope

internal object FixNameSelector : (ReadScope, DaemonFix) -> String? {
  override fun invoke(thisListModel: ReadScope, it: DaemonFix): String? {
    return it.quickFix.name
  }
}
