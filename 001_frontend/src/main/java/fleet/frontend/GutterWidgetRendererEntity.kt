/*
 * Database entity interface that pairs a class value with a render callback taking a Noria
 * context, a gutter widget, a line number and an editor data map.
 */
package fleet.frontend

import andel.lines.GutterWidget
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData
import kotlin.reflect.KClass

interface GutterWidgetRendererEntity : LegacyEntity {
  /**
   * Marked unique, so the kClass value identifies one entity.
   */
  @Unique
  var kClass: KClass<*>
  var renderer: (NoriaContext, GutterWidget, lineNum: Long, lineOffset: BoundedOpenMap<EditorData, Any>) -> Unit
}
