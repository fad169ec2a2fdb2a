/*
 * Implements the provider entity on top of database attributes. Getters read the attribute whose
 * id the schema holds and cast the result, and setters store the value under that same id.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

class PresentableNodeAspectProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: PresentableNodeAspectProviderEntityGeneratedSchema
) : BaseEntity(eid, PresentableNodeAspectProviderEntity::class, initialized), PresentableNodeAspectProviderEntity {

  override var languageId: LanguageId
    get() {
      val value = this.RTget(entitySchema.languageIdAttr)
      return value as LanguageId
    }
    set(languageId) {
      this.RTset(entitySchema.languageIdAttr, languageId)
    }

  override var provider: (SyntaxNode) -> PresentableNodeAspect?
    get() {
      @Suppress("UNCHECKED_CAST")
      val value = this.RTget(entitySchema.providerAttr)
      // Because of type erasure, only the function shape is checked here; a wrong parameter or
      // return type fails only when the function is called.
      return value as (SyntaxNode) -> PresentableNodeAspect?
    }
    set(provider) {
      this.RTset(entitySchema.providerAttr, provider)
    }
}
