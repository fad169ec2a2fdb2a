/*
 * Backs LastActionTypeMemorizerEntity with database storage. Each property reads and writes the
 * attribute whose id comes from entitySchema, and a read casts the stored value back to its Kotlin
 * type. commandFinished calls the interface's default body, which assigns lastAction through the
 * setter declared here.
 */
package fleet.frontend.editor

import andel.editor.EditorCommandType

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

public class LastActionTypeMemorizerEntityGeneratedImpl(`-identity`: Int, initialized: Boolean, public val entitySchema: LastActionTypeMemorizerEntityGeneratedSchema) : BaseEntity(`-identity`, LastActionTypeMemorizerEntity::class, initialized), LastActionTypeMemorizerEntity
            {
     // editor is inherited from EditorCommandListenerEntity, and its attribute id is
     // entitySchema.editorAttr.
     override var editor: EditorEntity
        get() = RTget(this,entitySchema.editorAttr) as EditorEntity
        set(value) {
            RTset(this, entitySchema.editorAttr, value)
        }

     override var lastAction: EditorCommandType
        get() = RTget(this,entitySchema.lastActionAttr) as EditorCommandType
        set(value) {
            RTset(this, entitySchema.lastActionAttr, value)
        }

    public override fun commandFinished(commandType: EditorCommandType): Unit {
        super<LastActionTypeMemorizerEntity>.commandFinished(commandType)
    }
}
