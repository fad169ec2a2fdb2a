// Stand-in for the host's additions to androidx.compose.runtime (names Compose itself lacks):
// the runtime's logger, optimized static locals, collecting flows as state in a NoriaContext.
package androidx.compose.runtime

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.coroutines.flow.Flow
import noria.NoriaContext
import noria.remember as noriaRemember

val runtimeLogger: KLogger by lazy { KLoggers.logger(NoriaContext::class) }

/** A static composition local; [slot] is the host's fast-path index, unused here. */
fun <T> staticOptimizedCompositionLocalOf(slot: Int, defaultFactory: () -> T): ProvidableCompositionLocal<T> =
  staticCompositionLocalOf(defaultFactory)

/** The latest value of this flow, as state read in [context]; collected while the caller is drawn. */
@Composable
fun <T> Flow<T>.noriaCollectAsState(context: NoriaContext, initial: T): State<T> = collectAsState(initial)

/**
 * Provides [values] to [content], which renders in a context of its own (it sees the provided values
 * through getCurrent too); what it emits is drawn inside the provider.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> NoriaContext.CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable NoriaContext.() -> T): T {
  val outer = this
  // The content's value (the last one computed, when the content is skipped on recomposition).
  val holder = remember { arrayOfNulls<Any?>(1) }
  androidx.compose.runtime.CompositionLocalProvider(*values, content = {
    val inner = noria.NoriaContextImpl(outer.noriaState, currentComposer.currentCompositionLocalMap)
    holder[0] = inner.content()
    noria.ui.RenderNodes(inner.nodes)
  })
  return holder[0] as T
}

/** The plain form: renders [content] in a context of its own, emitted into [context], where [values] are provided. */
fun CompositionLocalProvider(context: NoriaContext, vararg values: ProvidedValue<*>, content: (NoriaContext) -> Unit) {
  context.emit(noria.ui.UiNode.Composed {
    androidx.compose.runtime.CompositionLocalProvider(*values) {
      noria.ui.NoriaContent(build = content)
    }
  })
}


/** The form compiled code calls, with the provided [values] in an array. */
@JvmName("CompositionLocalProviderOfArray")
fun CompositionLocalProvider(context: NoriaContext, values: Array<out ProvidedValue<*>>, content: (NoriaContext) -> Unit) =
  CompositionLocalProvider(context, *values, content = content)

/** [remember] called on a rendering context: the value is kept in the context's slots (see [noria.remember]). */
fun <T> NoriaContext.remember(vararg keys: Any?, init: () -> T): T = noriaRemember(*keys, init = init)

/** The coroutine scope of the composition a rendering context draws in. */
@Composable
fun NoriaContext.rememberCoroutineScope(): kotlinx.coroutines.CoroutineScope = androidx.compose.runtime.rememberCoroutineScope()

/** [value] as a state that always holds the latest value it was given, where this context renders. */
@Composable
fun <T> NoriaContext.rememberUpdatedState(value: T): State<T> = androidx.compose.runtime.rememberUpdatedState(value)

/** Compose's DisposableEffect called on a rendering context: the effect runs where the context renders. */
@Composable
fun NoriaContext.DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) = composeDisposableEffect(key1, effect)

@Composable
private fun composeDisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) = DisposableEffect(key1, effect)
