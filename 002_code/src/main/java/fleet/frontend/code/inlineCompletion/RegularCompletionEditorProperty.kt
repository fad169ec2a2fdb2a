/*
 * Property reference to editor on CompletionSessionEntity from the regular completion package,
 * unlike the sibling objects here that target inline completion entities; get and set cast the
 * receiver to CompletionSessionEntity.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.EditorEntity
import fleet.frontend.code.completion.CompletionSessionEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Property reference to CompletionSessionEntity.editor
internal object RegularCompletionEditorProperty : MutablePropertyReference1Impl(CompletionSessionEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as CompletionSessionEntity).editor
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as CompletionSessionEntity).editor = value as EditorEntity
  }
}
