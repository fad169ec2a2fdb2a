/*
 * Records a new terminal size on the owner entity within a shared change.
 */
package fleet.frontend.run.impl.terminal.view

import com.jetbrains.rhizomedb.exists
import fleet.common.run.impl.TerminalOwnerEntity
import fleet.kernel.SharedChangeScope

internal class SendWindowUpdateChange(private val terminalOwnerEntity: TerminalOwnerEntity, private val rows: Int, private val columns: Int) : (SharedChangeScope) -> Unit {
  override fun invoke(p1: SharedChangeScope) {
    // Fields are written only while the entity exists and a size differs. For example, going from
    // 24x80 to 24x100 rewrites both rows and columns.
    if (terminalOwnerEntity.exists() &&
               (terminalOwnerEntity.rows != rows || terminalOwnerEntity.columns != columns)) {
      terminalOwnerEntity.rows = rows
      terminalOwnerEntity.columns = columns
    }

  }
}
