/*
 * Exposes the editor property of EditorLayoutEntity as a reusable mutable property reference,
 * reading and writing it by casting the untyped receiver.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object EditorLayoutEditorRef : MutablePropertyReference1Impl(EditorLayoutEntity::class.java, "editor", "getEditor()Lfleet/common/document/EditorEntity;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as EditorLayoutEntity).editor
    }

    override fun set(receiver: Any?, value: Any?) {
        (receiver as EditorLayoutEntity).editor = value as EditorEntity
    }
}
