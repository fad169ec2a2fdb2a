/*
 * Runs or debugs a given configuration, tagging the run with the CONTEXT origin.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity

internal suspend fun runInContext(
  runConfigEntity: RunConfigEntity,
  debug: Boolean,
) {
  runConfigNode(runConfigEntity, debug, RunOrigin.CONTEXT)
}
