/*
 * Declares a database entity that pairs a class with the function used to render terminal text
 * overlays; the renderer receives a UI context, the overlay, editor-data state and a string.
 */
package fleet.frontend.run.impl.terminal

import androidx.compose.runtime.State
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

interface TerminalTextOverlayRendererEntity : LegacyEntity {
  /**
   * Unique, so at most one such entity may hold a given class.
   */
  @Unique
  var kClass: KClass<*>
  var renderer: (NoriaContext, TerminalTextOverlayEntity, State<BoundedOpenMap<EditorData, Any>>, String) -> Unit
}
