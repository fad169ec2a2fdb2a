package fleet.frontend.run.api

import fleet.common.run.impl.RunConfigDocumentEntity

/**
 * Exposes RunConfigDocumentEntity's document property as a reusable property reference.
 */
internal val runConfigDocumentDocumentAccessor = RunConfigDocumentEntity::document
