/*
 * Suspendable hook that maps a run task to another task or null.
 */
package fleet.frontend.run.api

import fleet.protocol.run.RunTask

interface ConfigurationCopyHandler {
  suspend fun preprocess(runTask: RunTask): RunTask?
}
