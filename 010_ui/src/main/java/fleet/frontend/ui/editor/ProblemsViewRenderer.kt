package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.LegacyEntity
import noria.NoriaContext

/**
 * The file status and problems view an editor shows in its top-right corner. The code part creates
 * one entity of a type that implements [render]; the editor view looks it up by type.
 */
interface ProblemsViewRenderer : LegacyEntity {
  @Composable
  fun NoriaContext.render(parameters: ProblemsViewParams)
}

/** Renders the file status and problems view of [parameters] into the context it is called in. */
@Composable
context(context: NoriaContext)
fun ProblemsViewRenderer.render(parameters: ProblemsViewParams) {
  with(this) { context.render(parameters) }
}

/** Renders the file status and problems view of [parameters] into [context]. */
@Composable
@JvmName("renderIn")
fun ProblemsViewRenderer.render(context: NoriaContext, parameters: ProblemsViewParams) {
  with(this) { context.render(parameters) }
}
