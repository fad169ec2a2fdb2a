package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable
import noria.NoriaContext

/** Marks a class or function whose instance is a render closure of the window's header and panels. */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
@Retention(AnnotationRetention.SOURCE)
internal annotation class NoriaClosure

/** A piece of the window's content: something that renders itself into a Noria context. */
internal interface Content {
  @Composable
  fun NoriaContext.content()
}
