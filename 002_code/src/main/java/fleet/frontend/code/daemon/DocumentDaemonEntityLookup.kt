package fleet.frontend.code.daemon

/**
 * Gets Document associated with DocumentDaemonEntity
 */
private val documentLookup = DocumentDaemonEntity::document
