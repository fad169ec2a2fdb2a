/*
 * Holds the searchApi attribute id and, as the entity factory, builds each implementation object
 * that shares this schema.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class EmbeddingSearchExtensionEntityGeneratedSchema(
    public val searchApiAttr: Long
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = EmbeddingSearchExtensionEntityGeneratedImpl(eid, initialized, this)
}
