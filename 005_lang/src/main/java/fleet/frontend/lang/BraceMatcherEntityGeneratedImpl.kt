/*
 * Implements BraceMatcherEntity over database attributes. Each property reads with RTget and
 * writes with RTset, using the attribute id the schema resolved at registration. Getters cast the
 * stored value without checking its type.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import noria.model.components.editor.BraceMatcher

class BraceMatcherEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: BraceMatcherEntityGeneratedSchema,
) : BaseEntity(eid, BraceMatcherEntity::class, initialized), BraceMatcherEntity {

  override var languageId: LanguageId
    get() = RTget(entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(entitySchema.languageIdAttr, value)
    }

  override var matcher: BraceMatcher<AST<*>>
    get() = RTget(entitySchema.matcherAttr) as BraceMatcher<AST<*>>
    set(value) {
      RTset(entitySchema.matcherAttr, value)
    }
}
