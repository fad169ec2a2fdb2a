/*
 * Backs MultiRootParserEntity with database storage: each property reads or writes its attribute
 * through RTget and RTset, keyed by the attribute id held in entitySchema. The object caches
 * nothing, so each read returns the value currently stored.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.ast.Parser

internal class MultiRootParserEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: MultiRootParserEntityGeneratedSchema) : BaseEntity(eid,
                                                                                                                                                  MultiRootParserEntity::class,
                                                                                                                                                  initialized),
                                                                                                                                    MultiRootParserEntity {

  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(this, entitySchema.languageIdAttr, value)
    }

  /**
   * Type erasure limits this cast to the function shape. A function with other parameter or list
   * element types still passes here and fails only when it is called or its result is used.
   */
  override var parser: (DocumentLocation) -> List<Parser>
    get() = RTget(this, entitySchema.parserAttr) as (DocumentLocation) -> List<Parser>
    set(value) {
      RTset(this, entitySchema.parserAttr, value)
    }
}
