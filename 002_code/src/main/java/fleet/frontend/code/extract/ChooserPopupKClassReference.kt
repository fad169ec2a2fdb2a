package fleet.frontend.code.extract

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KClass

// Mutable property reference to ChooserPopupRendererEntity.kClass
private object ChooserPopupKClassReference : MutablePropertyReference1Impl(
  ChooserPopupRendererEntity::class.java, "kClass", "getKClass()Lkotlin/reflect/KClass;", 0
) {
  /**
   * The receiver must be a ChooserPopupRendererEntity, or the cast throws ClassCastException.
   */
  override fun get(receiver: Any?): Any? {
    return (receiver as ChooserPopupRendererEntity).kClass
  }

  /**
   * The value must be a KClass, or the cast throws ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ChooserPopupRendererEntity).kClass = value as KClass<*>
  }
}
