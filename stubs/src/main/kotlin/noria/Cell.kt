// Stand-in for the host's noria.Cell and noria.StateCell: observable cells over Compose snapshot state.
package noria

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

interface Cell<out T> : State<T> {
  /** The value; a cell defines it or [read] (each defaults to the other). */
  override val value: T get() = with(ReadScope.empty) { read() }
  fun read(): T = value
  /** The value, read in [ReadScope] (the form the program's own cells define). */
  fun ReadScope.read(): T = value
  fun readNonReactive(): T = value
  /** The value now. */
  val current: T get() = value
  /** A cell holding f of this cell's value, recomputed when it changes. */
  fun <R> map(f: (T) -> R): Cell<R> = ComputedCell { f(this@Cell.value) }
}

interface StateCell<T> : Cell<T>, MutableState<T> {
  override var value: T
    get() = with(ReadScope.empty) { read() }
    set(v) { update { v } }
  /** Sets the value to f(value); a cell defines it or [value] (each defaults to the other). */
  fun update(f: (T) -> T) {
    value = f(value)
  }
  fun update(v: T): T {
    value = v
    return v
  }
  infix fun set(v: T) {
    value = v
  }
  override fun component1(): T = value
  override fun component2(): (T) -> Unit = { value = it }
  /** The cell as a Compose state (the cell itself). */
  val state: State<T> get() = this

  /** A cell that keeps its first value and ignores updates. */
  class Constant<T>(private val constant: T) : StateCell<T> {
    override var value: T
      get() = constant
      set(_) {}
  }

  companion object
}

/** Sets the value to [f] run on it. */
fun <T> StateCell<T>.mod(f: T.() -> T) = update { it.f() }

/** A plain state cell over a Compose mutable state. */
class SimpleStateCell<T>(init: T) : StateCell<T> {
  private val holder = mutableStateOf(init)
  override var value: T
    get() = holder.value
    set(v) { holder.value = v }
  /** One update at a time, so that updates from two threads (a terminal's output and its markup) lose neither. */
  override fun update(f: (T) -> T) = synchronized(this) { holder.value = f(holder.value) }
  override fun toString(): String = "StateCell($value)"
}

/** A state cell whose value comes from [getter] and whose updates go to [commit]. */
class DerivedStateCell<T>(private val getter: () -> T, private val commit: ((T) -> T) -> Unit) : StateCell<T> {
  override var value: T
    get() = getter()
    set(v) { commit { v } }
  override fun update(f: (T) -> T) {
    commit(f)
  }
}

/** A cell computed from the cells it reads; recomputed when they change. */
class ComputedCell<T>(body: ReadScope.() -> T) : Cell<T> {
  private val state = derivedStateOf { body(ReadScope.empty) }
  override val value: T get() = state.value
}

/** A cell holding one value. */
class ConstantCell<T>(override val value: T) : Cell<T>
