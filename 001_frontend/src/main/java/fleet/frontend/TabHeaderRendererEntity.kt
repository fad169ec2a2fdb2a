/*
 * Declares a database entity that maps a Kotlin class to the renderer for its header, called with
 * a context, an entity, the header state and a flag.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.frontend.layout.ViewHeaderState

import kotlin.reflect.KClass

import noria.NoriaContext

import com.jetbrains.rhizomedb.Entity

interface TabHeaderRendererEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>
  var renderer: Function4<NoriaContext, Entity, ViewHeaderState, Boolean, Unit>
}
