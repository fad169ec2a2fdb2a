/*
 * Reference to the enabler's workspaceId property, which SmartModeEnablerSetup uses as its lookup
 * key.
 */
package fleet.frontend.run.impl

import fleet.common.run.impl.ConfigurationsDetectionNotificationEnabler

internal val enablerWorkspaceIdProperty = ConfigurationsDetectionNotificationEnabler::workspaceId
