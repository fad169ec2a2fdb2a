// Stand-in for the host's noria.ui.withModifier and NoriaModifier: render content with a modifier on its root.
package noria.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import noria.NoriaContext

/** Renders [content] with [modifier] on its root. */
fun NoriaContext.withModifier(modifier: Modifier, content: @Composable NoriaContext.() -> Unit) =
  composeContent(modifier, UiLayout.Box, content)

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

/** For receivers that are layout scopes: [content] runs on the receiver. */
@JvmName("withModifierScope")
@Composable
fun <S : Any> S.withModifier(modifier: Modifier, content: @Composable S.() -> Unit) = content(this)

/** A modifier as the host passes it between components. */
typealias NoriaModifier = Modifier
