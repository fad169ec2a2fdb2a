/*
 * Adapts a flow of rete matches into go-to-run results by casting each match's value; any other
 * value throws ClassCastException.
 */
package fleet.frontend.run.impl

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GotoRunResultFlow(private val source: Flow<Match<*>>) : Flow<GotoRunResult> {
  override suspend fun collect(collector: FlowCollector<GotoRunResult>) {
    source.collect { collector.emit(it.value as GotoRunResult) }
  }
}
