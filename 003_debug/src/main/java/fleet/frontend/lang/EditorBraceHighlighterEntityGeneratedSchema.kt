/*
 * Keeps the editor attribute's id and builds each entity instance for an entity id, handing it
 * this schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorBraceHighlighterEntityGeneratedSchema(val editorAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return fleet.frontend.lang.EditorBraceHighlighterEntityGeneratedImpl(eid, initialized, this)
    }
}
