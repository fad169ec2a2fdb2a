/*
 * Adds the current workspace's id to a run task's environment; when no workspace is current, the
 * task passes through unchanged.
 */
package fleet.frontend.run.api.terminal

import fleet.common.currentWorkspace
import fleet.common.workspaceId
import fleet.protocol.run.RunTask

interface CurrentShipTerminalPreprocessor : RunTerminalPreprocessor {
  override suspend fun preprocess(runTask: RunTask): RunTask {
    val workspaceId = currentWorkspace()?.workspaceId ?: return runTask
    // The dots become underscores and the result is uppercased, giving FLEET_WORKSPACE_ID.
    val envName = "fleet.workspace.id".replace('.', '_').uppercase()
    logger.debug {
      "Set $envName as ${workspaceId.uid.id}"
    }
    // If the call returns null, the original task is kept.
    return runTask.forceSetEnvironment(envName, workspaceId.uid.id) ?: runTask
  }
}
