package fleet.frontend.ui.db

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.exists
import noria.SimpleStateCell
import noria.StateCell

/**
 * [durableState] for a composable with no rendering context at hand: the cell kept under [entity] and [name] in
 * [LocalDurableCells], made with [init] by the first caller.
 */
@Composable
fun <T> durableState(entity: Entity, name: String, init: () -> T): StateCell<T> {
  require(entity.exists()) { "entity does not exist: $entity" }
  val durablesMap = LocalDurableCells.current
  @Suppress("UNCHECKED_CAST")
  return durablesMap.computeIfAbsent(entity.eid) { HashMap() }.computeIfAbsent(name) {
    SimpleStateCell(init()) as StateCell<Any?>
  } as StateCell<T>
}
