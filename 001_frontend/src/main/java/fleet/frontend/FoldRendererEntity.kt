/*
 * Entity that pairs a unique KClass with a renderer that draws a Fold in a NoriaContext.
 */
package fleet.frontend

import andel.lines.Fold
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import kotlin.reflect.KClass
import noria.NoriaContext

interface FoldRendererEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>

  var renderer: Function2<NoriaContext, Fold, Unit>
}
