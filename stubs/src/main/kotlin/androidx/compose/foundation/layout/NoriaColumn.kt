// Stand-in for the host's addition to Compose's Column (androidx.compose.foundation.layout): the form that
// takes propagateMinConstraints, as the host's Box does; here the children are laid out as in a plain Column.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.focusable
import androidx.compose.foundation.verticalScroll
import noria.ui.compose

@Composable
fun Column(
  modifier: Modifier = Modifier,
  propagateMinConstraints: Boolean,
  verticalArrangement: Arrangement.Vertical = Arrangement.Top,
  horizontalAlignment: Alignment.Horizontal = Alignment.Start,
  content: @Composable ColumnScope.() -> Unit,
) = Column(modifier, verticalArrangement, horizontalAlignment, content)

/** The form that lets the user scroll the column's content vertically when [userScrollEnabled]. */
@Composable
fun Column(
  modifier: Modifier = Modifier,
  userScrollEnabled: Boolean,
  content: @Composable ColumnScope.() -> Unit,
) = Column(
  if (userScrollEnabled) modifier.verticalScroll(androidx.compose.foundation.rememberScrollState()) else modifier,
  Arrangement.Top, Alignment.Start, content,
)

/** The form that can take the focus itself when [focusable]. */
@Composable
fun Column(
  focusable: Boolean,
  modifier: Modifier = Modifier,
  content: @Composable ColumnScope.() -> Unit,
) = Column(if (focusable) modifier.focusable() else modifier, Arrangement.Top, Alignment.Start, content)

/**
 * The rendering scope's form with optional arrangement and alignment, filling the width when [fillMaxWidth]; the
 * form that takes propagateMinConstraints in that place is picked first where both fit. Its content's scope is a
 * rendering context too.
 */
@Composable
@kotlin.internal.LowPriorityInOverloadResolution
fun noria.NoriaContext.Column(
  modifier: Modifier,
  verticalArrangement: Arrangement.Vertical?,
  horizontalAlignment: Alignment.Horizontal?,
  fillMaxWidth: Boolean,
  content: @Composable ColumnScope.() -> Unit,
) = this.Column(if (fillMaxWidth) modifier.fillMaxWidth() else modifier, verticalArrangement ?: Arrangement.Top,
                horizontalAlignment ?: Alignment.Start, content = content)

/**
 * The rendering scope's form of the column that can take the focus itself: emitted into this context; its content's
 * scope is a ColumnScope and a rendering context drawn in the column.
 */
fun noria.NoriaContext.Column(
  modifier: Modifier = Modifier,
  focusable: Boolean,
  content: @Composable NoriaColumnScope.() -> Unit,
) = compose {
  val state = androidx.compose.runtime.remember { noria.impl.NoriaState() }
  state.beginPass()
  val locals = androidx.compose.runtime.currentComposer.currentCompositionLocalMap
  Column(focusable, modifier) {
    val scope = NoriaColumnScope(this, state, locals)
    scope.content()
    noria.ui.RenderNodes(scope.nodes)
  }
}

/**
 * The rendering scope's form of the column that may scroll: as the form above, not focusable itself. [isScrollable] is
 * taken; the column is laid out as a plain one (its lists scroll themselves). ([unused] tells it from the form above.)
 * The host draws what is rendered where rendering is: what its content renders through this context goes in it too.
 */
@JvmName("ColumnScrollable")
fun noria.NoriaContext.Column(
  modifier: Modifier = Modifier,
  @Suppress("UNUSED_PARAMETER") isScrollable: Boolean,
  vararg unused: Unit,
  content: @Composable NoriaColumnScope.() -> Unit,
) {
  val outer = this
  Column(modifier, focusable = false) { val before = outer.emitTo(this); content(); outer.emitTo(before) }
}

/**
 * The column, emitted into this context, whose content is a function object of its scope (a compiled closure), which
 * is also a rendering context; it fills the width when [expand].
 */
@JvmName("ColumnFn")
fun <F : (ColumnScope) -> Unit> noria.NoriaContext.Column(modifier: Modifier = Modifier, expand: Boolean, content: F) = compose {
  val state = androidx.compose.runtime.remember { noria.impl.NoriaState() }
  state.beginPass()
  val locals = androidx.compose.runtime.currentComposer.currentCompositionLocalMap
  Column(if (expand) modifier.fillMaxWidth() else modifier) {
    val scope = NoriaColumnScope(this, state, locals)
    content(scope)
    noria.ui.RenderNodes(scope.nodes)
  }
}

/** The column emitted into [context]: [content] gets its scope, which is also a rendering context. */
@JvmName("ColumnOf")
fun Column(context: noria.NoriaContext, modifier: Modifier = Modifier, content: (NoriaColumnScope) -> Unit) =
  context.Column(modifier, expand = false) { scope: ColumnScope -> content(scope as NoriaColumnScope) }
