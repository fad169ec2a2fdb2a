/*
 * Adds SSH_AUTH_SOCK to a run task's environment when the host of the working directory is known,
 * agent forwarding to it is allowed, and a remote socket value is obtained. Otherwise the task is
 * returned unchanged.
 */
package fleet.frontend.run.impl.ssh

import fleet.common.topology.Host
import fleet.frontend.run.api.ssh.canForwardAgentTo
import fleet.frontend.run.api.ssh.getOrComputeRemoteSshAuthSock
import fleet.frontend.run.api.terminal.RunTerminalPreprocessor
import fleet.protocol.run.RunTask

interface SshAgentTerminalPreprocessor : RunTerminalPreprocessor {
  override suspend fun preprocess(runTask: RunTask): RunTask {
    RunTerminalPreprocessor.logger.debug { "Preprocess $runTask with ssh agent" }
    val targetHost = Host.Companion.lookup(runTask.workingDir.hostId) ?: return runTask
    if (!canForwardAgentTo(targetHost)) return runTask
    RunTerminalPreprocessor.logger.debug { "Compute ssh auth sock" }
    val authSock = getOrComputeRemoteSshAuthSock(targetHost)?.let {
      "SSH_AUTH_SOCK" to it
    }
    return if (authSock != null) {
      // Adding the pair to the map replaces any SSH_AUTH_SOCK already in the environment.
      runTask.copy(environment = runTask.environment + authSock)
    } else {
      runTask
    }
  }
}
