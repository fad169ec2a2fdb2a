/*
 * Holds the id property reference of DocumentConfigEntryEntity for reuse.
 */
package fleet.frontend.run.impl.config

internal val documentConfigId = DocumentConfigEntryEntity::id
