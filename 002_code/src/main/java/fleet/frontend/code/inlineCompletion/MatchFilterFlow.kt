/*
 * Wraps an upstream match flow so that collecting it drops every match for which withMatch returns
 * a Failure result.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MatchFilterFlow(
  private val upstream: Flow<Match<EditorEntity>>,
) : Flow<Match<EditorEntity>> {
  override suspend fun collect(collector: FlowCollector<Match<EditorEntity>>) {
    upstream.collect(MatchFilterCollector(collector))
  }
}
