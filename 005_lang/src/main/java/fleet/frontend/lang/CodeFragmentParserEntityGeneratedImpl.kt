/*
 * Implements CodeFragmentParserEntity by reading and writing each property through the runtime
 * attribute accessors, using the attributes held in the supplied schema. The getters cast the
 * stored value to the property type, so a value of any other type fails at the cast.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

internal class CodeFragmentParserEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: CodeFragmentParserEntityGeneratedSchema,
) : BaseEntity(eid, CodeFragmentParserEntity::class, initialized), CodeFragmentParserEntity {
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(id) = RTset(this, entitySchema.languageIdAttr, id)

  override var parser: Parser
    get() = RTget(this, entitySchema.parserAttr) as Parser
    set(parser) = RTset(this, entitySchema.parserAttr, parser)
}
