/*
 * Exposes a ViewEntity's viewType as a mutable property reference, usable on views of any type
 * argument.
 */
package fleet.frontend.debug

import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ViewEntityViewTypeRef : MutablePropertyReference1Impl(ViewEntity::class.java, "viewType", "getViewType()Lfleet/frontend/navigation/ViewTypeEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as ViewEntity<*>).viewType
  }

  /**
   * Both casts use Any? type arguments, which are erased, so only the ViewEntity and
   * ViewTypeEntity classes are checked.
   */
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as ViewEntity<Any?>).viewType = `value` as ViewTypeEntity<Any?>
  }
}
