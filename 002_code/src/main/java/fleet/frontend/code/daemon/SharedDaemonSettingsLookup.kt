package fleet.frontend.code.daemon

import fleet.common.code.daemon.SharedDaemonSettings

/**
 * Gets Document associated with SharedDaemonSettings
 */
private val sharedDaemonSettingsDocumentLookup = SharedDaemonSettings::document
