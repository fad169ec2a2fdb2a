/*
 * Backs the ParserEntity properties with database attributes. Each getter reads the attribute
 * whose id the schema object holds, via RTget, and casts the value. Each setter writes the value
 * back through RTset.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

class ParserEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ParserEntityGeneratedSchema
) : BaseEntity(eid, ParserEntity::class, initialized), ParserEntity {

  override var languageId: LanguageId
    get() {
      val value = this.RTget(entitySchema.languageIdAttr)
      // The cast throws if the stored value is not a LanguageId.
      return value as LanguageId
    }
    set(languageId) {
      this.RTset(entitySchema.languageIdAttr, languageId)
    }

  override var parser: Parser
    get() {
      val value = this.RTget(entitySchema.parserAttr)
      return value as Parser
    }
    set(parser) {
      this.RTset(entitySchema.parserAttr, parser)
    }
}
