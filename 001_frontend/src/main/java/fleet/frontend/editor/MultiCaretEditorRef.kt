/*
 * Mutable property reference to the editor of a MultiCaretEntity; get and set cast the untyped
 * receiver, so another receiver type fails with ClassCastException.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MultiCaretEditorRef : MutablePropertyReference1Impl(MultiCaretEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as MultiCaretEntity).editor
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as MultiCaretEntity).editor = value as EditorEntity
    }
}
