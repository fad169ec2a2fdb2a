/*
 * Gives untyped get and set access to a PreviewRenderEntity's kClass, casting the receiver and the
 * value on each call.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import kotlin.reflect.KClass

private object PreviewRenderEntityKClassReference {
  fun get(receiver: Any?): Any? {
    // A receiver of any other type throws ClassCastException here.
    val previewRenderEntity = receiver as PreviewRenderEntity
    return previewRenderEntity.kClass
  }

  @Suppress("UNCHECKED_CAST")
  fun set(receiver: Any?, value: Any?) {
    val previewRenderEntity = receiver as PreviewRenderEntity
    previewRenderEntity.kClass = value as KClass<out Entity>
  }
}
