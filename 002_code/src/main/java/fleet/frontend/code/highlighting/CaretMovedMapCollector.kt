package fleet.frontend.code.highlighting

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

// Maps every match to a caret movement event.
internal class CaretMovedMapCollector<T>(private val downstream: FlowCollector<CaretPositionChanged>) :
    FlowCollector<T> {

  override suspend fun emit(value: T) {
    // Any value that is not a Match throws ClassCastException here.
    val match = value as Match<*>
    // Each match yields the same CaretPositionChanged instance, with no data from the match.
    downstream.emit(CaretPositionChanged)
  }
}
