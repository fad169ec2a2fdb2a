/*
 * Implements FoldableRegionsProviderEntity over database attributes. Getters call RTget with an id
 * from the schema object and cast the result to LanguageId or FoldableRegionsProvider, and setters
 * write the new value through RTset. The cast throws if a stored value has another type.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

class FoldableRegionsProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FoldableRegionsProviderEntityGeneratedSchema) : BaseEntity(eid, FoldableRegionsProviderEntity::class, initialized), FoldableRegionsProviderEntity {
    override var languageId: LanguageId
      get() {
        return RTget(entitySchema.languageIdAttr) as LanguageId
      }
      set(languageId) {
        RTset(entitySchema.languageIdAttr, languageId)
      }
    override var provider: FoldableRegionsProvider
      get() {
        return RTget(entitySchema.providerAttr) as FoldableRegionsProvider
      }
      set(provider) {
        RTset(entitySchema.providerAttr, provider)
      }
}
