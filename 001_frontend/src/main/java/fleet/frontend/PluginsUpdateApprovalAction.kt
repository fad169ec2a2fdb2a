/*
 * Change-scope callback that deletes a plugin-update notification and records approval of a
 * resolved plugins config. The approval entity is created inside the shared block first, so the
 * PluginsConfigApproval entity created afterwards can reference it. All three steps run in the one
 * scope passed to invoke.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig
import fleet.common.plugins.ApproveTarget
import fleet.common.plugins.WorkspaceResolvedConfigApprovalEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.kernel.shared

internal class PluginsUpdateApprovalAction(
  private val notification: NotificationEntity,
  private val configToApprove: ResolvedPluginsConfig,
) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.delete(notification)
    
    val approval = scope.shared {
      new(WorkspaceResolvedConfigApprovalEntity::class) {
        approvedTarget = ApproveTarget.Config(configToApprove)
      }
    }

    scope.new(PluginsConfigApproval::class) {
      workspaceApproval = approval
    }
  }
}
