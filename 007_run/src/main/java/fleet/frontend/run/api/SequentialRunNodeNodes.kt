/*
 * Exposes SequentialRunNodeEntity's nodes property as a reusable property reference.
 */
package fleet.frontend.run.api

import fleet.common.run.api.SequentialRunNodeEntity

internal val sequentialRunNodeNodes = SequentialRunNodeEntity::nodes
