/*
 * Exposes DocumentBasedRunConfigGroupEntity's runDocument property as a reusable property
 * reference.
 */
package fleet.frontend.run.api

import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity

internal val documentBasedRunConfigGroupRunDocument = DocumentBasedRunConfigGroupEntity::runDocument
