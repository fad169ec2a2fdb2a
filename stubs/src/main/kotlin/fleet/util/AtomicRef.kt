// Stand-in for the host's atomic reference (fleet.util.AtomicRef) and its counter helpers.
package fleet.util

import java.util.concurrent.atomic.AtomicReference

class AtomicRef<T>(initial: T) {
  /** Starts empty: holds null until set. */
  @Suppress("UNCHECKED_CAST")
  constructor() : this(null as T)

  private val ref = AtomicReference(initial)

  var value: T
    get() = ref.get()
    set(v) = ref.set(v)

  fun get(): T = ref.get()
  fun set(v: T) = ref.set(v)
  fun getAndSet(v: T): T = ref.getAndSet(v)
  fun compareAndSet(expected: T, new: T): Boolean = ref.compareAndSet(expected, new)
  fun update(f: (T) -> T) { ref.updateAndGet(f) }
  fun updateAndGet(f: (T) -> T): T = ref.updateAndGet(f)
  fun getAndUpdate(f: (T) -> T): T = ref.getAndUpdate(f)

  override fun toString(): String = "AtomicRef(${ref.get()})"
}

@JvmName("incrementAndGetInt") fun AtomicRef<Int>.incrementAndGet(): Int = updateAndGet { it + 1 }
@JvmName("decrementAndGetInt") fun AtomicRef<Int>.decrementAndGet(): Int = updateAndGet { it - 1 }
@JvmName("addAndGetInt") fun AtomicRef<Int>.addAndGet(delta: Int): Int = updateAndGet { it + delta }
fun AtomicRef<Long>.incrementAndGet(): Long = updateAndGet { it + 1 }
fun AtomicRef<Long>.decrementAndGet(): Long = updateAndGet { it - 1 }
fun AtomicRef<Long>.addAndGet(delta: Long): Long = updateAndGet { it + delta }
