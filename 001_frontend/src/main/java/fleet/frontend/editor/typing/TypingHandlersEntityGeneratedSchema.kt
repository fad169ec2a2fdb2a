/*
 * Factory that creates entity instances sharing this schema's attribute id.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class TypingHandlersEntityGeneratedSchema(public val typingHandlersAttr: Long) : EntityFactory {
    /**
     * Each call wraps the given entity id in a new instance.
     */
    public override fun create(eid: Int, initialized: Boolean): Entity {
        return TypingHandlersEntityGeneratedImpl(eid, initialized, this)
    }
}
