package fleet.frontend.run.api

import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.RunTask

/**
 * The result is nullable, so callers must handle a null task.
 */
interface RunTaskFrontendPreprocessor {
  /**
   * A mechanism to modify run task before it's passed to run logic.
   */
  suspend fun preprocess(runConfigEntity: RunConfigEntity, runTask: RunTask, debug: Boolean, origin: RunOrigin): RunTask?
}
