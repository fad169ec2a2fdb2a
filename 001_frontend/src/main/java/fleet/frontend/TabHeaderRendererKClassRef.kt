/*
 * Lets callers read and write a TabHeaderRendererEntity's kClass through index syntax on this
 * object instead of through the property itself.
 */
package fleet.frontend

import kotlin.reflect.KClass

// Accessor pair for TabHeaderRendererEntity.kClass
internal object TabHeaderRendererKClassRef {
  operator fun get(receiver: TabHeaderRendererEntity): KClass<*> = receiver.kClass

  operator fun set(receiver: TabHeaderRendererEntity, value: KClass<*>) {
    receiver.kClass = value
  }
}
