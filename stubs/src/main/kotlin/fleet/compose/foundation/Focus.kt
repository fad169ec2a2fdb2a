// Stand-in for the host's focus and action-context modifiers: focus data, context actions, focus bindings.
package fleet.compose.foundation

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import noria.NoriaContext
import noria.ReadScope
import noria.model.Action
import noria.model.FocusDataKey
import noria.ui.compose

/** Where an element puts data for actions started while it (or something inside it) has focus (a closure's scope too). */
interface FocusDataContext : noria.ClosureContext {
  fun <FocusDataType : Any, AggregateType : Any> get(key: FocusDataKey<FocusDataType, AggregateType>): AggregateType?
  fun <T : Any, U : Any> put(key: FocusDataKey<T, U>, value: T)
  operator fun <T : Any, U : Any> set(key: FocusDataKey<T, U>, value: T) = put(key, value)
  /** [put] under the name some callers give it. */
  fun <T : Any, U : Any> putDataValue(key: FocusDataKey<T, U>, value: T) = put(key, value)
  /** The member form of [put] for a value that may be missing: a null value puts nothing. */
  fun <T : Any, U : Any> put(key: FocusDataKey<T, U>, value: T?, vararg unused: Unit) {
    if (value != null) put(key, value)
  }
}

/** Puts [value] when there is one; a null value puts nothing. */
fun <T : Any, U : Any> FocusDataContext.put(key: FocusDataKey<T, U>, value: T?) {
  if (value != null) put(key, value)
}

/** Data about a focus node, shown by the UI inspector. */
interface MetaData

/** Publishes focus data from this element. */
fun Modifier.focusData(data: FocusDataContext.() -> Unit): Modifier = this

fun Modifier.contextActions(vararg actions: Action, triggers: List<Any?> = emptyList()): Modifier = this

@JvmName("contextActionsList")
fun Modifier.contextActions(actions: List<Action>, triggers: List<Any?> = emptyList()): Modifier = this

/** The form over an array of actions. */
@JvmName("contextActionsOfArray")
fun Modifier.contextActions(actions: Array<Action>): Modifier = contextActions(*actions)

fun Modifier.overrideContextActions(vararg actions: Action): Modifier = this

fun Modifier.overrideContextActions(actions: List<Action>): Modifier = this

fun Modifier.focusTraversalScope(): Modifier = this

fun Modifier.nonFocusable(): Modifier = focusProperties { canFocus = false }

fun Modifier.autoFocus(): Modifier = this

fun Modifier.onFocusLost(f: () -> Unit): Modifier = onFocusChanged { if (!it.hasFocus) f() }

fun Modifier.defaultFocusOnEnter(focusRequester: FocusRequester): Modifier = this

fun Modifier.placeholderFocusTarget(focusRequester: () -> FocusRequester?): Modifier =
  (focusRequester()?.let { focusRequester(it) } ?: this).focusable()

@JvmName("placeholderFocusTargetOf")
fun placeholderFocusTarget(modifier: Modifier, focusRequester: () -> FocusRequester): Modifier = modifier.placeholderFocusTarget(focusRequester)

/** Ties places of a layout to the elements that take focus for them. */
class FocusBinding<P>(
  /** The place that holds the focus now, read in a read scope. */
  val getFocusSpecForEntity: (noria.ReadScope) -> P? = { null },
  val requestFocusById: (P) -> Unit = {},
) {
  /** The form whose [requestFocus] is also given the closure context it runs in. */
  constructor(getFocusSpecForEntity: (noria.ReadScope) -> P?, requestFocus: (noria.ClosureContext, P) -> Unit) :
    this(getFocusSpecForEntity, { place: P -> requestFocus(noria.ClosureContext, place) })

  companion object {
    fun <P> unbound(place: P): FocusBinding<P> = FocusBinding()
  }
}

fun <P> Modifier.focusBinding(focus: FocusBinding<P>?): Modifier = this

fun Modifier.focusBindingGroup(place: Any?): Modifier = this
