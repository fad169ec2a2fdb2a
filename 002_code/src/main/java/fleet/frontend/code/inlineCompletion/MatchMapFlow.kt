/*
 * Converts an upstream match flow into a flow of editors by collecting through MatchMapCollector.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MatchMapFlow(
  private val upstream: Flow<Match<EditorEntity>>,
) : Flow<EditorEntity> {
  override suspend fun collect(collector: FlowCollector<EditorEntity>) {
    upstream.collect(MatchMapCollector(collector))
  }
}
