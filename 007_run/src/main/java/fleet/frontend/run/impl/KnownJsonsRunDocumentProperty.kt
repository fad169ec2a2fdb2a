/*
 * Private top-level property reference to the runDocument of document config entries.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.config.DocumentConfigEntryEntity

private val knownJsonsRunDocument = DocumentConfigEntryEntity::runDocument
