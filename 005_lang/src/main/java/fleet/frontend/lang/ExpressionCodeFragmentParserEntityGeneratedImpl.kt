/*
 * Stores ExpressionCodeFragmentParserEntity properties in the database: each getter calls RTget
 * with the attribute id held by the schema object and casts the result back to the declared type,
 * and each setter calls RTset with the same id. The schema object creates these instances and
 * passes itself in.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

class ExpressionCodeFragmentParserEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ExpressionCodeFragmentParserEntityGeneratedSchema) : BaseEntity(eid, ExpressionCodeFragmentParserEntity::class, initialized), ExpressionCodeFragmentParserEntity {
    override var languageId: LanguageId
      get() {
        return RTget(entitySchema.languageIdAttr) as LanguageId
      }
      set(languageId) {
        RTset(entitySchema.languageIdAttr, languageId)
      }
    override var parser: Parser
      get() {
        return RTget(entitySchema.parserAttr) as Parser
      }
      set(parser) {
        RTset(entitySchema.parserAttr, parser)
      }
}
