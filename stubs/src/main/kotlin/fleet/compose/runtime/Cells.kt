// Stand-in for the host's Compose-side cells: cells kept for a place in the tree and consumers of cells.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fleet.compose.runtime

import androidx.compose.runtime.State
import noria.Cell
import noria.ComputedCell
import noria.NoriaContext
import noria.ReadScope
import noria.remember

typealias ComposeCell<T> = Cell<T>

/**
 * A cell of what [body] computes, computed where this context renders: at each render, so it follows the
 * cells [body] reads there (inline, so [body] may render too when the caller is composable).
 */
inline fun <T> NoriaContext.rememberCell(body: ReadScope.() -> T): ComposeCell<T> = noria.ConstantCell(ReadScope.empty.body())

fun <T> NoriaContext.rememberCell(key: Any?, body: ReadScope.() -> T): ComposeCell<T> = ComputedCell(body)

/** A cell computed by the render function [f] (a function object taking this context), kept for this place. */
@JvmName("rememberCellFn")
fun <T> NoriaContext.rememberCell(f: (NoriaContext) -> T): ComposeCell<T> = ComputedCell { f(this@rememberCell) }

@JvmName("rememberCellOf")
fun <T> rememberCell(context: NoriaContext, body: (ReadScope) -> T): ComposeCell<T> = ComputedCell { body(this) }

/** A cell computed by the render function [f] (a function object taking the context) in [context]. */
@JvmName("rememberCellOfFn")
fun <T> rememberCell(context: NoriaContext, f: (NoriaContext) -> T): ComposeCell<T> = ComputedCell { f(context) }

/** Renders [consumer] with the cells, passed on as the states they are (read them where needed). */
inline fun <A> NoriaContext.CellConsumer(a: Cell<A>, consumer: NoriaContext.(State<A>) -> Unit) = consumer(this, a)

inline fun <A, B> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, consumer: NoriaContext.(State<A>, State<B>) -> Unit) = consumer(this, a, b)

inline fun <A, B, C> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, c: Cell<C>, consumer: NoriaContext.(State<A>, State<B>, State<C>) -> Unit) =
  consumer(this, a, b, c)

@JvmName("CellConsumerOf")
inline fun <A> CellConsumer(context: NoriaContext, a: Cell<A>, consumer: (NoriaContext, State<A>) -> Unit) = consumer(context, a)

@JvmName("CellConsumerOf2")
inline fun <A, B> CellConsumer(context: NoriaContext, a: Cell<A>, b: Cell<B>, consumer: (NoriaContext, State<A>, State<B>) -> Unit) = consumer(context, a, b)

/** Renders [consumer] (a function object) in [context] with the value the cell holds now. */
@JvmName("CellConsumerOfValue")
@kotlin.internal.LowPriorityInOverloadResolution
fun <A> CellConsumer(context: NoriaContext, a: Cell<A>, consumer: (NoriaContext, A) -> Unit) = consumer(context, a.value)

/** Renders the composable [consumer] (a function object) with the cell, passed on as the state it is. */
@JvmName("CellConsumerFn")
@androidx.compose.runtime.Composable
fun <A> NoriaContext.CellConsumer(a: Cell<A>, consumer: @androidx.compose.runtime.Composable (NoriaContext, State<A>) -> Unit) = consumer(this, a)

@JvmName("CellConsumerFn2")
@androidx.compose.runtime.Composable
fun <A, B> NoriaContext.CellConsumer(a: Cell<A>, b: Cell<B>, consumer: @androidx.compose.runtime.Composable (NoriaContext, State<A>, State<B>) -> Unit) =
  consumer(this, a, b)

/** Renders the composable [consumer] (a function object) in [context] with the cell, passed on as the state it is. */
@JvmName("CellConsumerOfFn")
@androidx.compose.runtime.Composable
fun <A> CellConsumer(context: NoriaContext, a: Cell<A>, consumer: @androidx.compose.runtime.Composable (NoriaContext, State<A>) -> Unit) =
  consumer(context, a)

@JvmName("CellConsumerOfFn2")
@androidx.compose.runtime.Composable
fun <A, B> CellConsumer(context: NoriaContext, a: Cell<A>, b: Cell<B>,
                        consumer: @androidx.compose.runtime.Composable (NoriaContext, State<A>, State<B>) -> Unit) =
  consumer(context, a, b)
