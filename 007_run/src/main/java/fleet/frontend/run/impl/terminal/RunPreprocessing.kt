/*
 * Exposes the preprocessor's preprocess call on a run task as an internal suspending extension.
 */
package fleet.frontend.run.impl.terminal

import fleet.frontend.run.api.terminal.RunTerminalPreprocessor
import fleet.protocol.run.RunTask

internal suspend fun RunTerminalPreprocessor.preprocessTask(config: RunTask): RunTask =
  preprocess(config)
