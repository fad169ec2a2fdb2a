/*
 * Kotlin property reference to InlineCompletionEntity.editor: get and set cast the receiver to
 * InlineCompletionEntity and the value to EditorEntity, so a receiver of another type fails the
 * cast.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to InlineCompletionEntity.editor
internal object CompletionEntityEditorProperty : MutablePropertyReference1Impl(InlineCompletionEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as InlineCompletionEntity).editor
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as InlineCompletionEntity).editor = value as EditorEntity
  }
}
