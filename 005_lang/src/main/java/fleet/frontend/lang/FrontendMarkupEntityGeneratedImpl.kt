/*
 * Implements both FrontendMarkupEntity properties as database reads and writes through attribute
 * ids that the registrar placed in the schema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * [FrontendMarkupEntity] whose properties are read and written through the attributes of [entitySchema].
 */
class FrontendMarkupEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FrontendMarkupEntityGeneratedSchema) : BaseEntity(eid, FrontendMarkupEntity::class, initialized), FrontendMarkupEntity {
  /**
   * Function types are erased, so this cast checks only for a one-argument function, and a wrongly
   * typed stored value fails later, not here.
   */
  override var highlighter: (SyntaxNode) -> FrontendMarkupData?
    get() = RTget(this, entitySchema.highlighterAttr) as (SyntaxNode) -> FrontendMarkupData?

    set(value) {
      RTset(this, entitySchema.highlighterAttr, value)
    }

  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId

    set(id) {
      RTset(this, entitySchema.languageIdAttr, id)
    }
}
