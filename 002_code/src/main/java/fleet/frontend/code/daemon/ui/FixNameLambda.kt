/*
 * Maps a DaemonFix to its quickFix name, typed as Any, ignoring the ReadScope.
 */
package fleet.frontend.code.daemon.ui

import noria.ReadScope

internal object FixNameLambda : (ReadScope, DaemonFix) -> Any {
  override fun invoke(thisListModel: ReadScope, item: DaemonFix): Any {
    return item.quickFix.name
  }
}
