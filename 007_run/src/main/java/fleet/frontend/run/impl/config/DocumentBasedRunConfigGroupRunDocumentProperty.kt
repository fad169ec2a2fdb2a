/*
 * Holds the runDocument property reference of DocumentBasedRunConfigGroupEntity for reuse.
 */
package fleet.frontend.run.impl.config

import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity

internal val documentBasedRunConfigGroupRunDocument = DocumentBasedRunConfigGroupEntity::runDocument
