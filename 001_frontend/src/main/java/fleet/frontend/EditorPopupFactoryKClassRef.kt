/*
 * Lets callers read and write an entity's kClass through index syntax, as
 * EditorPopupFactoryKClassRef[entity] and EditorPopupFactoryKClassRef[entity] = value.
 */
package fleet.frontend

import kotlin.reflect.KClass

// Accessor pair for EditorPopupFactoryEntity.kClass
internal object EditorPopupFactoryKClassRef {
  operator fun get(receiver: EditorPopupFactoryEntity): KClass<*> = receiver.kClass

  operator fun set(receiver: EditorPopupFactoryEntity, value: KClass<*>) {
    receiver.kClass = value
  }
}
