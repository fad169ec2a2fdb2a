/*
 * Private top-level property reference to the id of document config entries.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.config.DocumentConfigEntryEntity

private val myJsonId = DocumentConfigEntryEntity::id
