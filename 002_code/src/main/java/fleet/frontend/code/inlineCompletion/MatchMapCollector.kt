/*
 * Turns a collector of editors into a collector of matches by unwrapping each match to its editor
 * value.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the value of each match downstream.
 */
class MatchMapCollector(
  private val downstream: FlowCollector<EditorEntity>,
) : FlowCollector<Match<EditorEntity>> {
  override suspend fun emit(value: Match<EditorEntity>) {
    downstream.emit(value.value)
  }
}
