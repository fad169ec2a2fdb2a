/*
 * Casts each incoming value to Match and forwards only its matched value; a non-Match value fails
 * the cast.
 */
package fleet.frontend.code.highlighting

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

internal class DocumentChangedMapCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    val match = value as Match<*>
    downstream.emit(match.value)
  }
}
