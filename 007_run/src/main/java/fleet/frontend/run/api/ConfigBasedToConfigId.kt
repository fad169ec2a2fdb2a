/*
 * Property reference mapping a DocumentConfigEntryEntity to its id.
 */
package fleet.frontend.run.api

import fleet.frontend.run.impl.config.DocumentConfigEntryEntity

internal val configBasedToConfigId = DocumentConfigEntryEntity::id
