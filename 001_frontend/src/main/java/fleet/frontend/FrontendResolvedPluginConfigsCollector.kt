/*
 * Expects each incoming value to be a Match holding a Pair, and forwards only that pair's first
 * element downstream.
 */
package fleet.frontend

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

class FrontendResolvedPluginConfigsCollector<T>(
  private val downstream: FlowCollector<Any?>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val resolvedConfig = ((value as Match<*>).value as Pair<*, *>).first
    downstream.emit(resolvedConfig)
  }
}
