/*
 * Reference to the editor property of RenderedTextRangeEntity, read and written through casts, so
 * wrong receiver or value types fail at runtime.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdateRenderedTextRangeEditorRef : MutablePropertyReference1Impl(RenderedTextRangeEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as RenderedTextRangeEntity).editor
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RenderedTextRangeEntity).editor = value as EditorEntity
    }
}
