/*
 * Exposes ActiveDebugFrameEntity's frameKey as a mutable property reference named "key", so code
 * holding the reference can read and write it on any receiver.
 */
package fleet.frontend.debug

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ActiveDebugFrameKeyRef : MutablePropertyReference1Impl(ActiveDebugFrameEntity::class.java, "key", "getKey()Lkotlin/Pair;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as ActiveDebugFrameEntity).frameKey
  }

  /**
   * Only the Pair class is checked at runtime; its element types are erased.
   */
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as ActiveDebugFrameEntity).frameKey = `value` as Pair<fleet.frontend.navigation.ViewEntity<*>, fleet.common.debug.DebugSessionEntity>
  }
}
