package fleet.frontend.code.rename

import andel.text.IntersectionType
import andel.text.intersect
import fleet.api.SymbolLocation
import kotlinx.coroutines.flow.FlowCollector

public class SymbolLocationOutsideFoldFilter<T>(private val unsafeFlow: FlowCollector<Any?>,
                                                private val sessionEntity: RenameNewSessionEntity) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // This cast throws on any other value, so upstream must pass only SymbolLocation values.
    val value2 = value as SymbolLocation
    val intersection = intersect(value2.targetRange, sessionEntity.mainFoldRange())
    val (_, intersectionType) = intersection
    // Any overlap with the main fold drops the location.
    if (intersectionType == IntersectionType.None) {
      unsafeFlow.emit(value)
    }
  }
}

/** Whether [location] meets the session's main fold, where the name is typed; such usages get no fold of their own. */
internal fun renameInputFoldFilter(sessionEntity: RenameNewSessionEntity, location: SymbolLocation): Boolean =
  intersect(location.targetRange, sessionEntity.mainFoldRange()).second != IntersectionType.None
