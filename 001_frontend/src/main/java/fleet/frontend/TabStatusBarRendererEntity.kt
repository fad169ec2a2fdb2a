/*
 * Declares a database entity that maps a Kotlin class to a status-bar renderer, called with a
 * context and an entity.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import kotlin.reflect.KClass

import noria.NoriaContext

interface TabStatusBarRendererEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>
  var renderer: Function2<NoriaContext, Entity, Unit>
}
