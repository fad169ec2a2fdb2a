/*
 * Declares an entity that pairs a class marked @Unique with a renderer function taking a Noria
 * context, an Interline and editor data.
 */
package fleet.frontend

import andel.lines.Interline
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.util.openmap.BoundedOpenMap
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

interface InterlineRendererEntity : LegacyEntity {

  @Unique
  var kClass: KClass<*>

  var renderer: (NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit

}
