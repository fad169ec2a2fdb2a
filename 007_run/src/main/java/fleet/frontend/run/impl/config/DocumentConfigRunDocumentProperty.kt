/*
 * Holds the runDocument property reference of DocumentConfigEntryEntity for reuse.
 */
package fleet.frontend.run.impl.config

internal val documentConfigRunDocument = DocumentConfigEntryEntity::runDocument
