package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.kernel.rete.Match
import fleet.kernel.rete.WithMatchResult
import fleet.kernel.rete.withMatch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only those matches for which [withMatch] does not end in [WithMatchResult.Failure].
 */
class MatchFilterCollector(
  private val downstream: FlowCollector<Match<EditorEntity>>,
) : FlowCollector<Match<EditorEntity>> {
  override suspend fun emit(value: Match<EditorEntity>) {
    // The block is empty: withMatch is called only for its result, which decides whether the match
    // is forwarded.
    val matchResult = withMatch(value) { }
    if (matchResult !is WithMatchResult.Failure) {
      downstream.emit(value)
    }
  }
}
