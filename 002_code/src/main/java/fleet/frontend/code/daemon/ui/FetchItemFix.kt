/*
 * After a 200 ms delay, overwrites cursorFix with the item, ignoring its prior value, and returns
 * that item.
 */
package fleet.frontend.code.daemon.ui

import kotlinx.coroutines.delay

import noria.StateCell
import noria.ui.core.OffshoreContext

internal suspend fun OffshoreContext.fetchItemFix(cursorFix: StateCell<DaemonFix?>, item: DaemonFix): DaemonFix? {
  delay(200L)
  cursorFix.update(ReturnItemLambda(item))
  return item
}
