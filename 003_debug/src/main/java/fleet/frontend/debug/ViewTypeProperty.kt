/*
 * Exposes ViewEntity.viewType as a property reference that can be passed around as a value.
 */
package fleet.frontend.debug

import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The star projection lets this single reference apply to views with any type argument.
 */
internal val viewTypeProperty = ViewEntity<*>::viewType

// Property reference to ViewEntity.viewType
private object ViewTypeProperty : MutablePropertyReference1Impl(
  ViewEntity::class.java,
  "viewType",
  "getViewType()Lfleet/frontend/navigation/ViewTypeEntity;",
  0,
) {
  override fun get(receiver: Any?): Any? = (receiver as ViewEntity<*>).viewType

  override fun set(receiver: Any?, value: Any?) {
    (receiver as ViewEntity<Any?>).viewType = value as ViewTypeEntity<Any?>
  }
}
