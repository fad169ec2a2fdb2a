/*
 * Backs LinesLayoutEntity with database storage. editor and softWrapEnabled each read and write
 * the attribute whose id is held in entitySchema. Reads cast the stored value to EditorEntity or
 * Boolean, so a value of any other type throws ClassCastException.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

public class LinesLayoutEntityGeneratedImpl(`-identity`: Int, initialized: Boolean, public val entitySchema: LinesLayoutEntityGeneratedSchema) : BaseEntity(`-identity`, LinesLayoutEntity::class, initialized), LinesLayoutEntity
            {
     override var editor: EditorEntity
        get() = RTget(this,entitySchema.editorAttr) as EditorEntity
        set(value) {
            RTset(this, entitySchema.editorAttr, value)
        }

     override var softWrapEnabled: Boolean
        get() = RTget(this,entitySchema.softWrapEnabledAttr) as Boolean
        set(value) {
            RTset(this, entitySchema.softWrapEnabledAttr, value)
        }
}
