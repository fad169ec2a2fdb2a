// Stand-in for the host's noria.ui.withModifier and NoriaModifier: render content with a modifier on its root.
package noria.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.NoriaContext

/** Renders [content] with [modifier] on its root; the [NoriaModifier]s in [modifier] wrap the content, the first outermost. */
fun NoriaContext.withModifier(modifier: Modifier, content: @Composable NoriaContext.() -> Unit) {
  val wrappers = modifier.foldIn(emptyList<NoriaModifier>()) { acc, element -> if (element is NoriaModifier) acc + element else acc }
  if (wrappers.isEmpty()) composeContent(modifier, UiLayout.Box, content)
  else composeContent(modifier, UiLayout.Box) {
    var wrapped = content
    for (wrapper in wrappers.asReversed()) wrapped = wrapper.wrap(wrapped, noria.DebugLocation())
    wrapped()
  }
}

/** The form that names the content `body`. */
@JvmName("withModifierBody")
fun NoriaContext.withModifier(modifier: Modifier, vararg unused: Unit, body: @Composable NoriaContext.() -> Unit) =
  withModifier(modifier, content = body)

/** As above, for content given as a function object. */
@JvmName("withModifierFn")
fun <F : (NoriaContext) -> Unit> NoriaContext.withModifier(modifier: Modifier, content: F) =
  group(modifier, UiLayout.Box) { content(this) }

@JvmName("withModifierOf")
fun withModifier(context: NoriaContext, modifier: Modifier, content: (NoriaContext) -> Unit) =
  context.group(modifier, UiLayout.Box) { content(this) }

/**
 * For receivers that are layout scopes: [content] runs on the receiver; where the scope is a rendering context, what
 * [content] renders into it is drawn in a box with [modifier].
 */
@JvmName("withModifierScope")
@Composable
fun <S : Any> S.withModifier(modifier: Modifier, content: @Composable S.() -> Unit) {
  val context = this as? NoriaContext ?: return content(this)
  val inner = noria.NoriaContextImpl(context.noriaState, context.compositionLocals)
  val before = context.emitTo(inner)
  content(this)
  context.emitTo(before)
  if (inner.nodes.isNotEmpty()) context.emit(UiNode.Group(modifier, UiLayout.Box, inner.nodes))
}

/**
 * A modifier that wraps the content it is put on (a popup around it, say): [wrap] gives the wrapped content.
 * [withModifier] applies it; elsewhere in a modifier chain it does nothing.
 */
interface NoriaModifier : Modifier.Element {
  fun wrap(content: @Composable NoriaContext.() -> Unit): @Composable NoriaContext.() -> Unit = content

  /** [wrap] told where in the source the modifier was put ([debugLocation]). */
  @Composable
  fun wrap(content: @Composable NoriaContext.() -> Unit, debugLocation: noria.DebugLocation): @Composable NoriaContext.() -> Unit =
    wrap(content)
}

/**
 * For a column's scope, which is also a rendering context: [content], a function object, renders in it with [modifier].
 * ([unused] keeps a lambda given on a column's scope to the form above.)
 */
@JvmName("withModifierColumnFn")
fun <F : (NoriaContext) -> Unit> androidx.compose.foundation.layout.ColumnScope.withModifier(modifier: Modifier, content: F, vararg unused: Unit) =
  (this as NoriaContext).withModifier(modifier, content)

/** The same for a row's scope, which is also a rendering context. */
@JvmName("withModifierRowFn")
fun <F : (NoriaContext) -> Unit> androidx.compose.foundation.layout.RowScope.withModifier(modifier: Modifier, content: F, vararg unused: Unit) =
  (this as NoriaContext).withModifier(modifier, content)

/** The same for a box's scope, which is also a rendering context. */
@JvmName("withModifierBoxFn")
fun <F : (NoriaContext) -> Unit> androidx.compose.foundation.layout.BoxScope.withModifier(modifier: Modifier, content: F, vararg unused: Unit) =
  (this as NoriaContext).withModifier(modifier, content)
