/*
 * Entity factory for LastActionTypeMemorizerEntity that keeps the editor and lastAction attribute
 * ids and passes itself to each LastActionTypeMemorizerEntityGeneratedImpl it creates.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class LastActionTypeMemorizerEntityGeneratedSchema(public val editorAttr: Long,
        public val lastActionAttr: Long) : EntityFactory {
    override fun create(id: Int, initialized: Boolean): Entity =
        LastActionTypeMemorizerEntityGeneratedImpl(id, initialized, this)
}
