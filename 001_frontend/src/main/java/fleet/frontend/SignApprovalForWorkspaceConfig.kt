package fleet.frontend

import com.jetbrains.rhizomedb.ChangeScope
import fleet.bundles.ResolvedPluginsConfig
import fleet.common.plugins.ApproveTarget
import fleet.common.plugins.WorkspaceResolvedConfigApprovalEntity
import fleet.kernel.shared

/**
 * Records that the user approved [config], the plugins configuration the workspace resolved: the approval is shared
 * with the workspace, and the local [PluginsConfigApproval] refers to it (as PluginsUpdateApprovalAction does).
 */
internal fun signApprovalForWorkspaceConfig(changeScope: ChangeScope, config: ResolvedPluginsConfig) {
  val approval = changeScope.shared {
    new(WorkspaceResolvedConfigApprovalEntity::class) {
      approvedTarget = ApproveTarget.Config(config)
    }
  }
  changeScope.new(PluginsConfigApproval::class) {
    workspaceApproval = approval
  }
}
