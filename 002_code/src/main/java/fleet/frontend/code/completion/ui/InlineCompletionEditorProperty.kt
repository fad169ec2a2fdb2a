/*
 * Delegates an EditorEntity property of an InlineCompletionEntity straight to the entity's own
 * editor field, so reads and writes go through it with no state of their own.
 */
package fleet.frontend.code.completion.ui

import fleet.common.document.EditorEntity
import fleet.frontend.code.inlineCompletion.InlineCompletionEntity
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Reads and writes the editor an inline completion entity belongs to.
private object InlineCompletionEditorProperty : ReadWriteProperty<InlineCompletionEntity, EditorEntity> {
    public override operator fun getValue(_this: InlineCompletionEntity, property: KProperty<*>): EditorEntity = _this.editor

    public override operator fun setValue(_this: InlineCompletionEntity, property: KProperty<*>, value: EditorEntity): Unit {
        _this.editor = value
    }
}
