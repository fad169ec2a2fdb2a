/*
 * Property reference to InlineCompletionInterlineEntity.interlineId, a long property, as the J in
 * its getter signature shows.
 */
package fleet.frontend.code.inlineCompletion

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to InlineCompletionInterlineEntity.interlineId
internal object InterlineIdProperty : MutablePropertyReference1Impl(InlineCompletionInterlineEntity::class.java, "interlineId", "getInterlineId()J", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as InlineCompletionInterlineEntity).interlineId
  }

  /**
   * Any Number is accepted and converted by toLong, so Int 7 becomes 7L and Double 7.9 becomes 7.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as InlineCompletionInterlineEntity).interlineId = (value as Number).toLong()
  }
}
