/*
 * Initializer for a new ConfigurationsDetectionNotificationEnabler that ties it to the given
 * workspace id and sets enable to true.
 */
package fleet.frontend.run.impl

import fleet.api.WorkspaceId
import fleet.common.run.impl.ConfigurationsDetectionNotificationEnabler

internal class EnablerInit(private val workspaceId: WorkspaceId) : (ConfigurationsDetectionNotificationEnabler) -> Unit {
  override fun invoke(it: ConfigurationsDetectionNotificationEnabler) {
    it.workspaceId = workspaceId
    it.enable = true
  }
}
