/*
 * Forwards a new prefix to the wrapped flow and turns an AssumptionsViolatedException into
 * NewPrefixResponse.Ignore; any other exception still propagates to the caller.
 */
package fleet.frontend.code.completion

import fleet.api.SourcePosition
import fleet.protocol.code.completion.NewPrefixResponse
import fleet.rpc.core.AssumptionsViolatedException

suspend fun handleNewPrefixOrIgnore(
  completionMerger: WrappedCompletionFlow,
  sourcePosition: SourcePosition,
  prefix: String,
): NewPrefixResponse = try {
  completionMerger.handleNewPrefix(sourcePosition, prefix)
}
catch (_: AssumptionsViolatedException) {
  NewPrefixResponse.Ignore
}
