/*
 * Backs the entity's two properties with database attributes. Each getter reads with RTget using
 * the attribute id held by the shared schema object and casts the result to the property type.
 * Each setter writes with RTset. The schema instance is passed in by
 * IdCheckerEntityGeneratedSchema.create.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.idChecker.IdChecker

internal class IdCheckerEntityGeneratedImpl(eid: Int,
                                            initialized: Boolean,
                                            val entitySchema: IdCheckerEntityGeneratedSchema
) : BaseEntity(eid, IdCheckerEntity::class, initialized), IdCheckerEntity {
  override var idChecker: IdChecker
    get() = RTget(this, entitySchema.idCheckerAttr) as IdChecker
    set(value) {
      RTset(this, entitySchema.idCheckerAttr, value)
    }


  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(this, entitySchema.languageIdAttr, value)
    }

}
