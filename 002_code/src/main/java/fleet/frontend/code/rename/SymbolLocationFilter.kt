/*
 * Flow collector that forwards only SymbolLocation values to the wrapped collector and drops every
 * other value without error.
 */
package fleet.frontend.code.rename

import fleet.api.SymbolLocation
import kotlinx.coroutines.flow.FlowCollector

public class SymbolLocationFilter<T>(private val unsafeFlow: FlowCollector<Any?>) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    if (value is SymbolLocation) {
      unsafeFlow.emit(value)
    }
  }
}
