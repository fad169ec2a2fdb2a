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
