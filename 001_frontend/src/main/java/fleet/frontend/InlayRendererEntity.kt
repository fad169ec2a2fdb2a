/*
 * Database entity interface that pairs a unique class value with a callback taking a Noria context
 * and an inlay.
 */
package fleet.frontend

import andel.lines.Inlay
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import noria.NoriaContext
import kotlin.reflect.KClass

interface InlayRendererEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>
  var renderer: (NoriaContext, Inlay) -> Unit
}
