/*
 * Caches state cells in a map provided through a composition local, keyed by entity id and then by
 * name, so repeated requests for the same pair return the same cell. durableState adds cells only
 * when the context is writable; read-only contexts reuse an existing cell or fall back to a
 * constant built from init. stateWithDurableInit seeds a cell from a shared initial-values map and
 * copies each committed value back into it. globalState and globalResizable key their cells by the
 * current user. Both locals must be provided, or reading them throws.
 */
package fleet.frontend.ui.db

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.Edge
import fleet.compose.theme.layout.ProposedSize
import fleet.compose.theme.layout.Resizable
import fleet.frontend.user.currentUser
import fleet.util.EnumSet
import fleet.util.enumSetOf
import fleet.util.openmap.Key
import fleet.util.openmap.MutableBoundedOpenMap
import noria.NoriaContext
import noria.StateCell
import noria.isReadOnly
import noria.state
import noria.stateCellNoRemember

val LocalSharedInitialValues: ProvidableCompositionLocal<MutableBoundedOpenMap<SharedInitialValuesDomain, Any?>> = staticCompositionLocalOf {
  error("LocalSharedInitialValues is not provided")
}

val LocalDurableCells: ProvidableCompositionLocal<HashMap<Int, HashMap<String, StateCell<Any?>>>> = staticCompositionLocalOf {
  error("LocalDurableCells is not provided")
}

@Composable
fun <T> NoriaContext.durableState(
  entity: Entity,
  name: String,
  init: () -> T
): StateCell<T> {
  // A missing entity makes require throw IllegalArgumentException before any lookup.
  require(entity.exists()) { "entity does not exist: $entity" }
  val durablesMap = LocalDurableCells.current
  @Suppress("UNCHECKED_CAST")
  val cell = if (isReadOnly()) {
    // Read-only mode never inserts into the map, so a missing cell yields a new constant on each
    // call.
    durablesMap[entity.eid]?.get(name)
    ?: StateCell.Constant(init.invoke())
  }
  else {
    // Both computeIfAbsent levels mean init runs only on the first request for an eid and name;
    // later calls ignore their init.
    durablesMap.computeIfAbsent(entity.eid) { HashMap() }.computeIfAbsent(name) {
      stateCellNoRemember(noriaState, init) as StateCell<Any?>
    }
  } as StateCell<T>
  return cell
}

// Every update of the state is also stored as the shared initial value for the key.
@Composable
fun <T> NoriaContext.stateWithDurableInit(
  key: Key<T, in SharedInitialValuesDomain>,
  defaultValue: () -> T,
  builder: @Composable NoriaContext.(T) -> StateCell<T>
): StateCell<T> {
  val initialValues = LocalSharedInitialValues.current
  // getOrInit supplies the shared value, or defaultValue when the key has none.
  val cell = builder(initialValues.getOrInit(key, defaultValue))
  // Reads delegate to the built cell, and each update's result is also written under key.
  return state({ cell.read() }, { commit ->
    cell.update { v ->
      commit(v).also { result ->
        initialValues.update(key) {
          result
        }
      }
    }
  })
}

@Composable
fun NoriaContext.globalResizable(
  name: String,
  defaultSize: DpSize,
  borders: EnumSet<Edge> = enumSetOf(Edge.End, Edge.Bottom),
  modifier: Modifier = Modifier,
  builder: NoriaContext.() -> Unit
): Unit = globalResizable(name = name,
                          defaultProposedSize = ProposedSize(width = defaultSize.width, height = defaultSize.height),
                          borders = borders,
                          modifier = modifier,
                          builder = builder)

@Composable
fun NoriaContext.globalResizable(
  name: String,
  defaultProposedSize: ProposedSize,
  borders: EnumSet<Edge> = enumSetOf(Edge.End, Edge.Bottom),
  modifier: Modifier = Modifier,
  builder: NoriaContext.() -> Unit
): Unit = Resizable(
  proposedSizeState = durableState(currentUser(), name) {
    // Used only when the current user has no cell under this name yet.
    defaultProposedSize
  },
  stickyBorders = borders,
  modifier = modifier,
  builder = builder
)

@Composable
fun <T> NoriaContext.globalState(name: String, init: () -> T): StateCell<T> {
  return durableState(currentUser(), name, init)
}
