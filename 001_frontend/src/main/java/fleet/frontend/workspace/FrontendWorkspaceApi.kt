/*
 * Contribution point storing a workspace-opening customizer as a new
 * OpenWorkspaceCustomizerEntity.
 */
package fleet.frontend.workspace

import fleet.frontend.navigation.OpenWorkspaceCustomizer
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

@ContributionPoint
fun ContributionScope.openWorkspaceCustomizer(customizer: OpenWorkspaceCustomizer) {
  new(OpenWorkspaceCustomizerEntity::class) {
    this.customizer = customizer
  }
}
