package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity

/** Runs [runConfigEntity] (under the debugger when [debug]) as Run in Context asks for it. */
internal suspend fun runInContextRunConfig(runConfigEntity: RunConfigEntity, debug: Boolean) {
  runConfigNode(runConfigEntity, debug, RunOrigin.CONTEXT)
}
