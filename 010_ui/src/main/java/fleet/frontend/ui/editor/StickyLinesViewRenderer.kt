package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.LegacyEntity
import noria.NoriaContext

/**
 * The sticky lines an editor shows above its text while showStickyLines is on. The sticky lines part
 * creates one entity of a type that implements [render]; the editor view looks it up by type.
 */
interface StickyLinesViewRenderer : LegacyEntity {
  @Composable
  fun NoriaContext.render(params: StickyLinesParams)
}

/** Renders the sticky lines of [params] into the context it is called in. */
@Composable
context(context: NoriaContext)
fun StickyLinesViewRenderer.render(params: StickyLinesParams) {
  with(this) { context.render(params) }
}
