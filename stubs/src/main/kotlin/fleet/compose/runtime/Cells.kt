// Stand-in for the host's Compose-side cells: cells kept for a place in the tree and consumers of cells.
package fleet.compose.runtime

import androidx.compose.runtime.State
import noria.Cell
import noria.ComputedCell
import noria.NoriaContext
import noria.ReadScope
import noria.remember

typealias ComposeCell<T> = Cell<T>

/** A cell computed from what [body] reads, kept for this place. */
fun <T> NoriaContext.rememberCell(body: ReadScope.() -> T): ComposeCell<T> = ComputedCell(body)

fun <T> NoriaContext.rememberCell(key: Any?, body: ReadScope.() -> T): ComposeCell<T> = ComputedCell(body)

@JvmName("rememberCellOf")
fun <T> rememberCell(context: NoriaContext, body: (ReadScope) -> T): ComposeCell<T> = ComputedCell { body(this) }

/** Renders [consumer] with the cells, passed on as the states they are (read them where needed). */
inline fun <A> NoriaContext.CellConsumer(a: Cell<A>, consumer: NoriaContext.(State<A>) -> Unit) = consumer(this, a)

inline fun <A, B> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, consumer: NoriaContext.(State<A>, State<B>) -> Unit) = consumer(this, a, b)

inline fun <A, B, C> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, c: Cell<C>, consumer: NoriaContext.(State<A>, State<B>, State<C>) -> Unit) =
  consumer(this, a, b, c)

@JvmName("CellConsumerOf")
inline fun <A> CellConsumer(context: NoriaContext, a: Cell<A>, consumer: (NoriaContext, State<A>) -> Unit) = consumer(context, a)

@JvmName("CellConsumerOf2")
inline fun <A, B> CellConsumer(context: NoriaContext, a: Cell<A>, b: Cell<B>, consumer: (NoriaContext, State<A>, State<B>) -> Unit) = consumer(context, a, b)
