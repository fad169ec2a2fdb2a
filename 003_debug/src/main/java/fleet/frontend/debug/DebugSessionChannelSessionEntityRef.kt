/*
 * Exposes DebugSessionChannelEntity's sessionEntity as a mutable property reference;
 * DebugSessionChannelPerform looks up channel entities by this same sessionEntity attribute.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DebugSessionChannelSessionEntityRef : MutablePropertyReference1Impl(
  DebugSessionChannelEntity::class.java, "sessionEntity", "getSessionEntity()Lfleet/common/debug/DebugSessionEntity;", 0
) {
  override fun get(receiver: Any?): Any? {
    return (receiver as DebugSessionChannelEntity).sessionEntity
  }

  /**
   * A receiver or value of the wrong type fails with ClassCastException.
   */
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as DebugSessionChannelEntity).sessionEntity = `value` as DebugSessionEntity
  }
}
