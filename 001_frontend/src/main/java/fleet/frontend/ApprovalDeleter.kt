/*
 * Deletes each given plugins-config approval from the database within one change; an empty list
 * deletes nothing.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.Entity

private class ApprovalDeleter(
  private val approvals: List<PluginsConfigApproval>,
) : (ChangeScope) -> Unit {
  override fun invoke(db: ChangeScope) {
    for (approval in approvals) {
      db.delete(approval as Entity)
    }
  }
}
