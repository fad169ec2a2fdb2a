// Stand-in for the host's Compose-side cells: cells kept for a place in the tree and consumers of cells.
package fleet.compose.runtime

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

/** Renders [consumer] with the values of the cells. */
fun <A> NoriaContext.CellConsumer(a: Cell<A>, consumer: NoriaContext.(A) -> Unit) = consumer(this, a.value)

fun <A, B> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, consumer: NoriaContext.(A, B) -> Unit) = consumer(this, a.value, b.value)

fun <A, B, C> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, c: Cell<C>, consumer: NoriaContext.(A, B, C) -> Unit) =
  consumer(this, a.value, b.value, c.value)

@JvmName("CellConsumerOf")
fun <A> CellConsumer(context: NoriaContext, a: Cell<A>, consumer: (NoriaContext, A) -> Unit) = consumer(context, a.value)

@JvmName("CellConsumerOf2")
fun <A, B> CellConsumer(context: NoriaContext, a: Cell<A>, b: Cell<B>, consumer: (NoriaContext, A, B) -> Unit) = consumer(context, a.value, b.value)
