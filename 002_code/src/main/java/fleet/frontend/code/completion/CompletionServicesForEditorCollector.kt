/*
 * Unwraps each rete Match and passes its value downstream, casting it to T without a runtime
 * check.
 */
package fleet.frontend.code.completion

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

internal class CompletionServicesForEditorCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<Match<*>> {
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Match<*>) {
    downstream.emit(value.value as T)
  }
}
