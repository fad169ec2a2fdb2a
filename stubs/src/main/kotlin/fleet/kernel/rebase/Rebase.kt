// Stand-in for the host's rebase loop (fleet.kernel.rebase): keeping the local database in step with the
// workspace's kernel. With no remote kernel on this machine, the local changes are the only ones, so the
// loop runs its body on the local kernel.
package fleet.kernel.rebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** The workspace's kernel, as reached from the frontend. */
interface RemoteKernel

/** The instructions that shared changes are written in. */
class InstructionSet(val instructions: List<Any> = emptyList())

/** Runs [body] with the local database kept in step with [remoteKernel]. */
suspend fun withRebaseLoop(
  remoteKernel: RemoteKernel,
  serialization: Any,
  instructionSet: InstructionSet,
  reconnectWhenBroken: Boolean = true,
  body: suspend CoroutineScope.() -> Unit,
) {
  coroutineScope { body() }
}
