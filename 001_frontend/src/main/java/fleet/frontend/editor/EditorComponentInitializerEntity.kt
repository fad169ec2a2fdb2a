/*
 * Entity pairing a component class, marked unique, with a lambda whose receiver is an editor
 * component.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import kotlin.reflect.KClass

interface EditorComponentInitializerEntity : LegacyEntity {
  @Unique
  var kClass: KClass<EditorComponentEntity<*>>
  var initializer: EditorComponentEntity<*>.() -> Unit
}
