package fleet.frontend.run.impl

import fleet.common.run.impl.ConfigurationsDetectionNotificationEnabler

/**
 * Attribute reference used as the key to look up an enabler by workspace.
 */
private val enablerWorkspaceIdProperty = ConfigurationsDetectionNotificationEnabler::workspaceId
