/*
 * Applies EditorFilterCollector to the upstream editor flow, wrapping each caller's collector in a
 * new filter on every collection.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EditorFilterFlow(
  private val upstream: Flow<EditorEntity>,
) : Flow<EditorEntity> {
  override suspend fun collect(collector: FlowCollector<EditorEntity>) {
    upstream.collect(EditorFilterCollector(collector))
  }
}
