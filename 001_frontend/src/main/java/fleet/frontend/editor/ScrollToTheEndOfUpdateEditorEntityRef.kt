/*
 * Mutable property reference to the editorEntity of a ScrollToTheEndOfUpdate; get and set cast the
 * untyped receiver, and set requires the value to be an EditorEntity.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ScrollToTheEndOfUpdateEditorEntityRef : MutablePropertyReference1Impl(ScrollToTheEndOfUpdate::class.java, "editorEntity", "getEditorEntity()Lfleet/common/document/EditorEntity;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as ScrollToTheEndOfUpdate).editorEntity
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as ScrollToTheEndOfUpdate).editorEntity = value as EditorEntity
    }
}
