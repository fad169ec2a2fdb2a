package fleet.frontend.ui.db

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.change
import noria.DerivedStateCell
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell

/**
 * A state cell kept in the database: reading it runs [query], updating it writes the new value with
 * [modificationFn] in a change.
 */
@Composable
fun <T> NoriaContext.dbCell(query: ReadScope.() -> T, modificationFn: ChangeScope.(T) -> Unit): StateCell<T> {
  val read by rememberUpdatedState(query)
  val write by rememberUpdatedState(modificationFn)
  return remember {
    DerivedStateCell(
      getter = { read(ReadScope.empty) },
      commit = { f -> change { write(f(read(ReadScope.empty))) } },
    )
  }
}


/** The form that names its two lambdas `get` and `set`. */
@Composable
@JvmName("dbCellGetSet")
fun <T> NoriaContext.dbCell(vararg unused: Unit, get: ReadScope.() -> T, set: ChangeScope.(T) -> Unit): StateCell<T> =
  dbCell(get, set)

/** The form that names its two lambdas `read` and `write`. */
@Composable
@JvmName("dbCellReadWrite")
fun <T> NoriaContext.dbCell(read: ReadScope.() -> T, write: ChangeScope.(T) -> Unit, vararg unused: Unit): StateCell<T> =
  dbCell(read, write)
