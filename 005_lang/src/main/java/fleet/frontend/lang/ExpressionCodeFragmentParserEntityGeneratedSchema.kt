/*
 * Keeps the languageId and parser attribute ids and, as the EntityFactory, creates an
 * implementation entity for each eid.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class ExpressionCodeFragmentParserEntityGeneratedSchema(val languageIdAttr: Long, val parserAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return ExpressionCodeFragmentParserEntityGeneratedImpl(eid, initialized, this)
    }
}
