/*
 * Runs the wrapped completion flow's cleanup inside the durable and withoutCausality wrappers,
 * returning Unit.
 */
package fleet.frontend.code.completion

import fleet.rpc.client.durable
import fleet.util.withoutCausality

suspend fun cleanupCompletionFlow(completionFlowWrapper: WrappedCompletionFlow): Unit =
  durable {
    withoutCausality {
      completionFlowWrapper.cleanup()
    }
  }
