/*
 * Kotlin property reference to InlineCompletionInterlineEntity.completionEntity: get and set cast
 * the receiver to InlineCompletionInterlineEntity and use that property, with set also casting the
 * value to InlineCompletionEntity.
 */
package fleet.frontend.code.inlineCompletion

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to InlineCompletionInterlineEntity.completionEntity
internal object InterlineCompletionEntityProperty : MutablePropertyReference1Impl(InlineCompletionInterlineEntity::class.java, "completionEntity", "getCompletionEntity()Lfleet/frontend/code/inlineCompletion/InlineCompletionEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as InlineCompletionInterlineEntity).completionEntity
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as InlineCompletionInterlineEntity).completionEntity = value as InlineCompletionEntity
  }
}
