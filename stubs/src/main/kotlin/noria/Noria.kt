// Stand-in for the host's noria top-level runtime functions: state, memo, scope, cells, effects.
package noria

import androidx.compose.runtime.RememberObserver
import noria.impl.NoriaState
import noria.impl.enterScope
import noria.impl.exitScope
import noria.impl.loadAny
import noria.impl.storeAny

/** A remembered value; what it holds is told, as it is, when it is kept and when it leaves the slots. */
private class Slot(val value: Any?, val site: Class<*>? = null) : RememberObserver {
  override fun onRemembered() { (value as? RememberObserver)?.onRemembered() }
  override fun onForgotten() { (value as? RememberObserver)?.onForgotten() }
  override fun onAbandoned() {}
}

/** Keeps the value made by [init] in the next positional slot of this context, made again when [keys] change. */
@Suppress("UNCHECKED_CAST")
fun <T> NoriaContext.remember(vararg keys: Any?, init: () -> T): T {
  val st = noriaState ?: return init()
  // A part of the render drawn again alone (Compose restarts the function that read a changed state) finds its slots
  // where this call made them.
  if (st.restarted()) st.seek { it is Slot && it.site == init.javaClass }
  val keyList = keys.toList()
  val storedKeys = st.loadAny()
  val same = storedKeys == keyList
  if (!same) st.storeAny(keyList)
  val stored = st.loadAny()
  if (same && stored is Slot && stored.site == init.javaClass) return stored.value as T
  // As the host's: the value replaced is told it is forgotten, the one made that it is remembered.
  (stored as? Slot)?.onForgotten()
  val made = init()
  st.storeAny(Slot(made, init.javaClass).also { it.onRemembered() })
  return made
}

fun <T> NoriaContext.state(init: () -> T): StateCell<T> = remember { SimpleStateCell(init()) }

/** A state cell kept under [key]: another key gets a cell of its own, starting from [init]. */
fun <T> NoriaContext.state(key: Any?, init: () -> T): StateCell<T> = scope(key) { state(init) }

@JvmName("stateOf")
fun <T> state(context: NoriaContext, init: () -> T): StateCell<T> = context.state(init)

/** A state cell read through [getter] and written through [commit]. */
fun <T> NoriaContext.state(getter: () -> T, commit: ((T) -> T) -> Unit): StateCell<T> = DerivedStateCell(getter, commit)

fun <T> stateCellNoRemember(noriaState: NoriaState?, init: () -> T): StateCell<T> = SimpleStateCell(init())

/** Computes [body] in this context; recomputed on each render. */
inline fun <T> NoriaContext.memo(vararg keys: Any?, body: NoriaContext.() -> T): T = body(this)

/** [memo] over a render function object passed first (`memo(SomeContent(...))`); the keys, if any, follow it. */
fun <T> NoriaContext.memo(f: (NoriaContext) -> T, vararg keys: Any?): T = f(this)

// Inline, so that a composable caller's body may call composables in the scope.
inline fun <T> NoriaContext.scope(key: Any?, body: NoriaContext.() -> T): T {
  val st = noriaState ?: return body(this)
  st.enterScope(key)
  val result = body(this)
  st.exitScope()
  return result
}

fun <T> NoriaContext.cell(body: ReadScope.() -> T): Cell<T> = ComputedCell(body)

fun <T> NoriaContext.activeCell(body: ReadScope.() -> T): Cell<T> = ComputedCell(body)

fun <S, R> NoriaContext.lens(
  state: StateCell<S>,
  getter: ClosureContext.(S) -> R,
  setter: ClosureContext.(S, R) -> S,
): StateCell<R> = state.lens(getter, setter)

fun <S, R> StateCell<S>.lens(getter: ClosureContext.(S) -> R, setter: ClosureContext.(S, R) -> S): StateCell<R> {
  val source = this
  return DerivedStateCell({ ClosureContext.getter(source.value) }) { f ->
    source.update { s -> ClosureContext.setter(s, f(ClosureContext.getter(s))) }
  }
}

fun <T> ReadScope.read(cell: Cell<T>): T = cell.value

fun <T> readNonReactive(cell: Cell<T>): T = cell.value

fun <T> StateCell<T>.set(value: T) {
  this.value = value
}

/** [set] in the form that takes the cell first: `set(cell, value)`. */
@JvmName("setCell")
fun <T> set(cell: StateCell<T>, value: T) = cell.set(value)

/** Runs [f] when this context's slot is dropped from the composition. */
fun NoriaContext.onDestroy(f: () -> Unit) {
  val st = noriaState ?: return
  val stored = st.loadAny()
  if (stored is DestroyObserver) stored.f = f
  else st.storeAny(DestroyObserver(f))
}

@JvmName("onDestroyOf")
fun onDestroy(context: NoriaContext, f: () -> Unit) = context.onDestroy(f)

private class DestroyObserver(var f: () -> Unit) : RememberObserver {
  override fun onRemembered() {}
  override fun onForgotten() = f()
  override fun onAbandoned() {}
}

/** Runs [f] when [keys] change (and on the first render). */
fun NoriaContext.sideEffect(vararg keys: Any?, f: () -> Unit) {
  val st = noriaState ?: return f()
  val keyList = keys.toList()
  val stored = st.loadAny()
  if (stored != keyList) {
    st.storeAny(keyList)
    f()
  }
}

/** [sideEffect] in the form that takes the context first: `sideEffect(context) { ... }` runs [f] on the first render. */
@JvmName("sideEffectOf")
fun sideEffect(context: NoriaContext, f: () -> Unit) = context.sideEffect(f = f)

/** Calls [observer] with the value of [cell] whenever it is rendered. */
fun <T> observe(context: NoriaContext, cell: Cell<T>, observer: (ClosureContext, T) -> Unit) {
  observer(ClosureContext, cell.value)
}

fun NoriaContext.isReadOnly(): Boolean = noriaState == null

inline fun <T> catching(body: () -> T): Result<T> =
  try {
    Result.success(body())
  }
  catch (e: kotlinx.coroutines.CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    Result.failure(e)
  }

/** Runs [body] as its own reactive unit; here it runs on each render. */
fun NoriaContext._lambda(body: NoriaContext.() -> Unit) = body(this)

@JvmName("lambdaOf")
fun _lambda(context: NoriaContext, body: (NoriaContext) -> Unit) = body(context)

interface LambdaInterceptor {
  fun <T> execute(id: Int, invalidate: () -> Unit, block: () -> T): T
  fun destroy(id: Int, f: () -> Unit)
}

interface CallbackInterceptor {
  fun <T> execute(f: () -> T): T
}

/**
 * Renders [body]; the host runs the lambdas created in it through [interceptor]. Here they run as they are: the
 * interceptor is kept by none of them.
 */
@androidx.compose.runtime.Composable
fun NoriaContext.withLambdaInterceptor(@Suppress("UNUSED_PARAMETER") interceptor: LambdaInterceptor,
                                       body: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) = body(this)

/** Renders [body]; the host runs the callbacks created in it through [interceptor]. Here they run as they are. */
@androidx.compose.runtime.Composable
fun NoriaContext.withCallbackInterceptor(@Suppress("UNUSED_PARAMETER") interceptor: CallbackInterceptor,
                                         body: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) = body(this)

fun <T> NoriaContext.wrap(body: T, wrapper: NoriaContext.(T) -> Unit) = wrapper(this, body)

/** Renders [body] through [wrapper], which is handed the body to run (around it, what the wrapper does). */
@androidx.compose.runtime.Composable
@JvmName("wrapComposable")
fun <T> NoriaContext.wrap(
  body: @androidx.compose.runtime.Composable NoriaContext.() -> T,
  wrapper: @androidx.compose.runtime.Composable NoriaContext.(@androidx.compose.runtime.Composable NoriaContext.() -> T) -> T,
): T = wrapper(this, body)

/** A state cell kept by the enclosing composable (for render code with no NoriaContext at hand). */
@androidx.compose.runtime.Composable
fun <T> state(init: () -> T): StateCell<T> = androidx.compose.runtime.remember { SimpleStateCell(init()) }

/** The form for composables with no NoriaContext: [body]'s value (here computed on each composition). */
@androidx.compose.runtime.Composable
fun <T> memo(vararg keys: Any?, body: @androidx.compose.runtime.Composable () -> T): T = body()

/** The form for composables with no NoriaContext: runs [f] after every successful composition. */
@androidx.compose.runtime.Composable
fun sideEffect(f: () -> Unit) = androidx.compose.runtime.SideEffect(f)

/**
 * A scope keyed by [key] for a composable that has no rendering context at hand: [body] renders in a context of its
 * own (drawn where this is called) and its result is returned.
 */
@androidx.compose.runtime.Composable
fun <T> scope(key: Any?, body: @androidx.compose.runtime.Composable NoriaContext.() -> T): T =
  androidx.compose.runtime.key(key) {
    val st = androidx.compose.runtime.remember { NoriaState() }
    var result: Any? = null
    ScopeBody(st, body) { result = it }
    @Suppress("UNCHECKED_CAST")
    result as T
  }

/**
 * [body] rendered in a context of its own, what it emits drawn here. A part of it drawn again alone (it read a changed
 * state) emits into the nodes drawn already: this renders them anew then, as a whole.
 */
@androidx.compose.runtime.NonSkippableComposable
@androidx.compose.runtime.Composable
private fun <T> ScopeBody(st: NoriaState, body: @androidx.compose.runtime.Composable NoriaContext.() -> T, result: (T) -> Unit) {
  st.beginPass()
  val context = NoriaContextImpl(st, androidx.compose.runtime.currentComposer.currentCompositionLocalMap)
  result(context.body())
  noria.ui.RenderNodes(context.nodes, androidx.compose.runtime.currentRecomposeScope)
}

/** [scope] on a Box's scope, which is a rendering context where the box was called from one. */
inline fun <T> androidx.compose.foundation.layout.BoxScope.scope(key: Any?, body: NoriaContext.() -> T): T =
  (this as NoriaContext).scope(key, body)

/** [scope] on a Box's scope that is a rendering context (settles the choice between the two forms above). */
inline fun <T> androidx.compose.foundation.layout.NoriaBoxScope.scope(key: Any?, body: NoriaContext.() -> T): T =
  (this as NoriaContext).scope(key, body)

/** A block of compiled rendering code that the runtime runs in place (it opens no scope of its own here). */
@androidx.compose.runtime.Composable
inline fun _lambda(body: @androidx.compose.runtime.Composable () -> Unit) = body()
