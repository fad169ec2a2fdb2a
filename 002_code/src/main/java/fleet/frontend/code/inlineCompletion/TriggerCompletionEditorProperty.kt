/*
 * Property reference to InlineCompletionEntity.editor with the same owner, name, signature and
 * casts as CompletionEntityEditorProperty, so get and set behave identically in both.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to InlineCompletionEntity.editor
internal object TriggerCompletionEditorProperty : MutablePropertyReference1Impl(InlineCompletionEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as InlineCompletionEntity).editor
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as InlineCompletionEntity).editor = value as EditorEntity
  }
}
