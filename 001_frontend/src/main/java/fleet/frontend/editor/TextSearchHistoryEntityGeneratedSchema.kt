/*
 * Holds the four attribute ids as Long and, as the EntityFactory returned by the registrar,
 * creates TextSearchHistoryEntityGeneratedImpl instances that all share this schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class TextSearchHistoryEntityGeneratedSchema(
    val lastQueryAttr: Long,
    val lastReplacementAttr: Long,
    val previousQueriesAttr: Long,
    val previousReplacementsAttr: Long,
) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity =
        TextSearchHistoryEntityGeneratedImpl(
            eid = eid,
            initialized = initialized,
            entitySchema = this,
        )
}
