/*
 * Gives untyped get and set access to a RenderEntity's kClass, casting the receiver and the value
 * on each call.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.Entity
import kotlin.reflect.KClass

private object RenderEntityKClassReference {
  fun get(receiver: Any?): Any? {
    val renderEntity = receiver as RenderEntity
    return renderEntity.kClass
  }

  @Suppress("UNCHECKED_CAST")
  fun set(receiver: Any?, value: Any?) {
    val renderEntity = receiver as RenderEntity
    // A null value or a non-KClass value throws here.
    renderEntity.kClass = value as KClass<out Entity>
  }
}
