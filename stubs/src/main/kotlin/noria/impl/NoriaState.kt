// Stand-in for the host's noria.impl runtime state: positional slots, grouped in keyed scopes, kept across renders.
package noria.impl

/**
 * The slots of one render tree. Each render pass starts at the root scope's first slot. Kept by a composition, it goes
 * with it: what its slots kept is told it is forgotten (an onDestroy there runs).
 */
class NoriaState : androidx.compose.runtime.RememberObserver {
  var scopesProtected: Boolean = false

  class Scope {
    val values: ArrayList<Any?> = ArrayList()
    var cursor: Int = 0
    val children: HashMap<Any?, Scope> = HashMap()
    var entered: Boolean = false
  }

  private val root = Scope()
  private val stack = ArrayDeque<Scope>().apply { addLast(root) }

  val current: Scope get() = stack.last()

  /** The composition pass (its snapshot) that the slots are read in now. */
  private var pass: Any? = null

  /** Starts a render pass from the root. */
  fun beginPass() {
    stack.clear()
    stack.addLast(root)
    root.cursor = 0
    pass = currentPass()
  }

  private fun currentPass(): Any? =
    if (androidx.compose.runtime.snapshots.Snapshot.isInSnapshot) androidx.compose.runtime.snapshots.Snapshot.current else null

  /** True once when the slots are read in a composition pass that did not begin here: a part of the render drawn again. */
  fun restarted(): Boolean {
    val now = currentPass() ?: return false
    if (now === pass) return false
    pass = now
    return true
  }

  /** Goes to the slot before the first of the current scope that [test] accepts, or past the last when none does. */
  fun seek(test: (Any?) -> Boolean) {
    val s = current
    val i = s.values.indexOfFirst(test)
    s.cursor = if (i >= 1) i - 1 else s.values.size
  }

  fun enter(key: Any?) {
    val child = current.children.getOrPut(key) { Scope() }
    child.cursor = 0
    child.entered = true
    stack.addLast(child)
  }

  /**
   * Drops the scopes of [scope] that no pass entered since the last call (all of them when [all]): what they kept is
   * told it is forgotten (an onDestroy there runs), and entered again they start anew.
   */
  fun dropNotEntered(scope: Scope = root, all: Boolean = false) {
    val i = scope.children.values.iterator()
    while (i.hasNext()) {
      val child = i.next()
      val drop = all || !child.entered
      child.entered = false
      dropNotEntered(child, drop)
      if (drop) {
        child.values.forEach { (it as? androidx.compose.runtime.RememberObserver)?.onForgotten() }
        i.remove()
      }
    }
  }

  override fun onRemembered() {}

  override fun onForgotten() {
    dropNotEntered(all = true)
    root.values.forEach { (it as? androidx.compose.runtime.RememberObserver)?.onForgotten() }
    root.values.clear()
  }

  override fun onAbandoned() {}

  fun exit() {
    if (stack.size > 1) stack.removeLast()
  }

  /** Reads the next slot (null when it was never written). */
  fun load(): Any? {
    val s = current
    val v = s.values.getOrNull(s.cursor)
    s.cursor++
    return v
  }

  /** Writes the slot read last. */
  fun store(value: Any?) {
    val s = current
    val i = s.cursor - 1
    if (i < 0) return
    while (s.values.size <= i) s.values.add(null)
    s.values[i] = value
  }
}

fun NoriaState.enterScope(key: Any?) = enter(key)

fun NoriaState.exitScope() = exit()

fun NoriaState.loadAny(): Any? = load()

fun NoriaState.storeAny(value: Any?) = store(value)

@JvmName("loadAnyOf")
fun loadAny(state: NoriaState): Any? = state.load()

@JvmName("storeAnyOf")
fun storeAny(state: NoriaState, value: Any?) = state.store(value)
