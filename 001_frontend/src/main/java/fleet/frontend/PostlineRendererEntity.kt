/*
 * Entity interface pairing a unique class key with a renderer function that draws postlines, each
 * paired with a Long, in a Noria context using editor properties.
 */
package fleet.frontend

import andel.lines.Postline
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.util.openmap.BoundedOpenMap
import kotlin.Pair
import kotlin.Unit
import kotlin.reflect.KClass
import noria.NoriaContext
import noria.ui.components.editor.EditorData

interface PostlineRendererEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>
  var renderer: (noriaContext: NoriaContext, postlines: List<Pair<Long, Postline>>, props: BoundedOpenMap<EditorData, Any>) -> Unit
}
