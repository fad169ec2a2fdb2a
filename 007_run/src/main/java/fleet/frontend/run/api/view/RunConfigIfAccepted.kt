package fleet.frontend.run.api.view

import fleet.common.run.api.RunConfigEntity
import fleet.frontend.run.api.RunOrigin
import fleet.frontend.run.api.runConfigNode

// Runs the configuration from the gutter only if the pre-run hook allows it.
internal suspend fun runConfigIfAccepted(
  beforeRunConfigNode: suspend (RunConfigEntity) -> Boolean,
  config: RunConfigEntity,
  debug: Boolean,
) {
  // When the hook returns false, nothing is started and nothing else happens.
  if (beforeRunConfigNode(config)) {
    runConfigNode(config, debug, RunOrigin.GUTTER)
  }
}
