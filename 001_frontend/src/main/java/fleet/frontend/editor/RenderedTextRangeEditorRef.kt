/*
 * Mutable property reference to the editor of a RenderedTextRangeEntity; both accessors cast the
 * receiver, and set also casts the value to EditorEntity.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RenderedTextRangeEditorRef : MutablePropertyReference1Impl(RenderedTextRangeEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as RenderedTextRangeEntity).editor
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RenderedTextRangeEntity).editor = value as EditorEntity
    }
}
