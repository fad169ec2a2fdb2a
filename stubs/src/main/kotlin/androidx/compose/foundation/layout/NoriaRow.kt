// Stand-in for the host's additions to Compose's Row and Column (androidx.compose.foundation.layout): the Row that
// aligns its children with `verticalAlign`, also from a rendering scope that is not composable, and the Column of a
// rendering scope that may fill the width; laid out as plain Rows and Columns.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import noria.NoriaContext
import noria.NoriaContextImpl
import noria.impl.NoriaState
import noria.ui.RenderEmittedSoFar
import noria.ui.RenderNodes
import noria.ui.UiLayout
import noria.ui.compose

@Composable
fun Row(
  modifier: Modifier = Modifier,
  verticalAlign: Alignment.Vertical,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  content: @Composable RowScope.() -> Unit,
) = Row(modifier, horizontalArrangement, verticalAlign, content)

/**
 * The form called from a rendering scope that is not composable: the Row is emitted into this context; [content]'s
 * scope is the row's, a rendering context drawn in the row.
 */
fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  verticalAlign: Alignment.Vertical,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  content: @Composable NoriaRowScope.() -> Unit,
) = compose { this@Row.Row(modifier, horizontalArrangement, verticalAlign, content) }

/**
 * The Row emitted into [context] by code that is not composable; [content] gets the row's scope, which is also a
 * rendering context whose emitted nodes are drawn in the row.
 */
@JvmName("RowOf")
fun Row(
  context: NoriaContext,
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: (RowScope) -> Unit,
) = context.compose {
  val state = remember { NoriaState() }
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  Row(modifier, horizontalArrangement, verticalAlignment) {
    val scope = NoriaRowScope(this, state, locals)
    context.emittingInto(scope) { content(scope) }
    RenderNodes(scope.nodes)
  }
}

/** The Row emitted into this context with its content given as a function object of the row's scope. */
@JvmName("RowFn")
fun <F : (RowScope) -> Unit> NoriaContext.Row(
  modifier: Modifier = Modifier,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: F,
) = Row(this, modifier, verticalAlignment = verticalAlignment, content = content)

/** A column of what [content] renders in this context, filling the width when [fillMaxWidth]. */
fun NoriaContext.Column(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  fillMaxWidth: Boolean,
  content: NoriaContext.() -> Unit,
) = group(if (fillMaxWidth) modifier.fillMaxWidth() else modifier, UiLayout.Column, content)

/**
 * The Row emitted by code that is not composable from a column's layout scope that renders as a context too (the scope a
 * rendering context's Column gives); [content]'s scope is the row's, a rendering context drawn in the row. Calls that
 * Compose's Row takes keep to it.
 */
@kotlin.internal.LowPriorityInOverloadResolution
@JvmName("RowInColumnScope")
fun ColumnScope.Row(modifier: Modifier = Modifier, content: NoriaRowScope.() -> Unit) =
  Row(this as NoriaContext, modifier) { (it as NoriaRowScope).content() }

/**
 * A Row's scope that is also a rendering context: what is emitted into it is drawn in the row, in order with the rows and
 * columns called on it (RenderEmittedSoFar).
 */
class NoriaRowScope(scope: RowScope, state: NoriaState?, locals: CompositionLocalMap?) : NoriaContextImpl(state, locals), RowScope by scope

/**
 * A Column's scope that is also a rendering context: what is emitted into it is drawn in the column, in order with the rows and
 * columns called on it (RenderEmittedSoFar).
 */
class NoriaColumnScope(scope: ColumnScope, state: NoriaState?, locals: CompositionLocalMap?) : NoriaContextImpl(state, locals), ColumnScope by scope

/**
 * Runs [body] with what is emitted into this context drawn in [scope] (the layout being composed): a render function of
 * the caller's that emits into the context it was written in is drawn where it is called, as the host draws it.
 */
@PublishedApi
internal inline fun NoriaContext.emittingInto(scope: NoriaContext, body: () -> Unit) {
  val before = emitTo(scope)
  body()
  emitTo(before)
}

/** The slots of a layout's rendering context, kept where Compose draws the layout (not in those of the context it is called on). */
@PublishedApi
@Composable
internal fun rememberNoriaState(): NoriaState = remember { NoriaState() }

/** Compose's Row, reachable from where a rendering context's Row would be picked. */
@Composable
inline fun ComposeRow(modifier: Modifier, horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical,
                      content: @Composable RowScope.() -> Unit) = Row(modifier, horizontalArrangement, verticalAlignment, content)

/** Compose's Column, reachable from where a rendering context's Column would be picked. */
@Composable
inline fun ComposeColumn(modifier: Modifier, verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal,
                         content: @Composable ColumnScope.() -> Unit) = Column(modifier, verticalArrangement, horizontalAlignment, content)

/** A Row called from a rendering context: its content's scope is a RowScope and a rendering context drawn in the row. */
@Composable
inline fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  content: @Composable NoriaRowScope.() -> Unit,
) {
  RenderEmittedSoFar()
  val state = rememberNoriaState()
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  ComposeRow(modifier, horizontalArrangement, verticalAlignment) {
    val scope = NoriaRowScope(this, state, locals)
    emittingInto(scope) { scope.content() }
    androidx.compose.runtime.CompositionLocalProvider(noria.ui.LocalRenderedRow provides this) { RenderNodes(scope.nodes) }
  }
}

/**
 * A Column called from a rendering context: its content's scope is a ColumnScope and a rendering context drawn in the
 * column; [clip] clips the children to the column's bounds ([propagateMinConstraints] is taken, the children are laid
 * out as in a plain Column).
 */
@Composable
inline fun NoriaContext.Column(
  modifier: Modifier = Modifier,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  propagateMinConstraints: Boolean = false,
  clip: Boolean = false,
  content: @Composable NoriaColumnScope.() -> Unit,
) {
  RenderEmittedSoFar()
  val state = rememberNoriaState()
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  ComposeColumn(if (clip) modifier.clipToBounds() else modifier, verticalArrangement, horizontalAlignment) {
    val scope = NoriaColumnScope(this, state, locals)
    emittingInto(scope) { scope.content() }
    RenderNodes(scope.nodes)
  }
}

/** A Row called from a rendering context whose children are clipped to its bounds when [clip]. */
@Composable
inline fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  clip: Boolean,
  content: @Composable NoriaRowScope.() -> Unit,
) = Row(if (clip) modifier.clipToBounds() else modifier, Arrangement.Start, Alignment.Top, content)

/** Compose's Spacer, reachable from where a rendering context's Spacer would be picked. */
@Composable
fun ComposeSpacer(modifier: Modifier) = Spacer(modifier)

/** A Spacer called on a rendering context: emitted into it, among what else it emits. */
fun NoriaContext.Spacer(modifier: Modifier) = compose { ComposeSpacer(modifier) }

/** A Spacer called on a column's scope that is a rendering context: emitted into it, as on any rendering context. */
fun NoriaColumnScope.Spacer(modifier: Modifier) = (this as NoriaContext).Spacer(modifier)

/**
 * A Spacer called on a column's scope, drawn there at once: after what was emitted into the scope so far, as the host
 * draws them in the order of the calls (RenderEmittedSoFar).
 */
@Composable
fun ColumnScope.Spacer(modifier: Modifier) {
  (this as? NoriaContext)?.RenderEmittedSoFar()
  ComposeSpacer(modifier)
}

/** A Box's scope that is also a rendering context: what is emitted into it is drawn in the box, after the content. */
class NoriaBoxScope(scope: BoxScope, state: NoriaState?, locals: CompositionLocalMap?) : NoriaContextImpl(state, locals), BoxScope by scope

/** An empty Box called on a rendering context that is not composable (e.g. a focus target): emitted into it. */
fun NoriaContext.Box(modifier: Modifier) = compose { ComposeBox(modifier, Alignment.TopStart, false) {} }

/** The Box with the rendering context passed first: [content]'s scope is a BoxScope and a rendering context. */
@Composable
@JvmName("BoxOf")
fun Box(
  context: NoriaContext,
  modifier: Modifier = Modifier,
  propagateMinConstraints: Boolean = false,
  content: @Composable NoriaBoxScope.() -> Unit,
) = context.Box(modifier, propagateMinConstraints = propagateMinConstraints, content = content)

/** Compose's Box, reachable from where a rendering context's Box would be picked. */
@Composable
inline fun ComposeBox(modifier: Modifier, contentAlignment: Alignment, propagateMinConstraints: Boolean,
                      content: @Composable BoxScope.() -> Unit) = Box(modifier, contentAlignment, propagateMinConstraints, content)

/** A Box called from a rendering context: its content's scope is a BoxScope and a rendering context drawn in the box. */
@Composable
inline fun NoriaContext.Box(
  modifier: Modifier = Modifier,
  contentAlignment: Alignment = Alignment.TopStart,
  propagateMinConstraints: Boolean = false,
  content: @Composable NoriaBoxScope.() -> Unit,
) {
  val state = rememberNoriaState()
  state.beginPass()
  val locals = currentComposer.currentCompositionLocalMap
  ComposeBox(modifier, contentAlignment, propagateMinConstraints) {
    val scope = NoriaBoxScope(this, state, locals)
    emittingInto(scope) { scope.content() }
    RenderNodes(scope.nodes)
  }
}

/** The Box whose content is a function object of its scope (a compiled closure); the scope is also a rendering context. */
@Composable
@JvmName("BoxFn")
fun <F : (BoxScope) -> Unit> NoriaContext.Box(modifier: Modifier = Modifier, propagateMinConstraints: Boolean = false, content: F) =
  Box(modifier, propagateMinConstraints = propagateMinConstraints) { content(this) }

/** An empty Box emitted into [context] (a mark, say), sized and drawn by [modifier]. */
@JvmName("BoxOfEmpty")
fun Box(context: NoriaContext, modifier: Modifier) = context.Box(modifier)

/** A Spacer emitted into [context]. */
@JvmName("SpacerOf")
fun Spacer(context: NoriaContext, modifier: Modifier) = context.Spacer(modifier)

/** The Box called from a rendering context with its content's alignment named `alignment`. */
@Composable
fun NoriaContext.Box(modifier: Modifier = Modifier, alignment: Alignment, content: @Composable NoriaBoxScope.() -> Unit) =
  Box(modifier, contentAlignment = alignment, content = content)

/** The Row whose content is a function object of its scope (a compiled closure); the scope is also a rendering context. */
@Composable
@JvmName("RowFn")
fun <F : (RowScope) -> Unit> NoriaContext.Row(modifier: Modifier = Modifier, content: F) = Row(modifier) { content(this) }

/** The Row of a rendering context that names whether it passes its minimum size to its children (laid out as a plain Row). */
@Composable
inline fun NoriaContext.Row(
  modifier: Modifier = Modifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  @Suppress("UNUSED_PARAMETER") propagateMinConstraints: Boolean,
  content: @Composable NoriaRowScope.() -> Unit,
) = Row(modifier, horizontalArrangement, verticalAlignment, content)

/**
 * A Box called on a Column's scope that is also a rendering context (the one a rendering context's Column gives): its
 * content's scope is a BoxScope and a rendering context. Calls that other Box forms take keep to them.
 */
@kotlin.internal.LowPriorityInOverloadResolution
@Composable
fun ColumnScope.Box(
  modifier: Modifier = Modifier,
  propagateMinConstraints: Boolean = false,
  content: @Composable NoriaBoxScope.() -> Unit,
) = (this as NoriaContext).Box(modifier, propagateMinConstraints = propagateMinConstraints, content = content)
