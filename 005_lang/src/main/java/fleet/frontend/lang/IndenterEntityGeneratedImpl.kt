/*
 * Implements IndenterEntity by routing each property through the attribute whose id
 * IndenterEntityGeneratedSchema supplies. The getters cast the stored value, so they throw if it
 * has another type.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

class IndenterEntityGeneratedImpl(eid: kotlin.Int, initialized: kotlin.Boolean,
                                  val entitySchema: IndenterEntityGeneratedSchema): BaseEntity(eid, IndenterEntity::class, initialized), 
  IndenterEntity {
  override var indenter: Indenter
      get() = RTget(this, entitySchema.indenterAttr) as Indenter
      set(indenter_) {
        RTset(this, entitySchema.indenterAttr, indenter_)
      }

  override var languageId: LanguageId
      get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
      set(languageId_) {
        RTset(this, entitySchema.languageIdAttr, languageId_)
      }
}
