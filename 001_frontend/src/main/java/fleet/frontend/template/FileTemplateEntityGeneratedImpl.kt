/*
 * Implements FileTemplateEntity by keeping each property in a database attribute whose id comes
 * from the schema. Getters read the value with RTget and cast it, and setters write it with RTset,
 * so the object holds no values itself.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId

class FileTemplateEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FileTemplateEntityGeneratedSchema) : BaseEntity(eid, FileTemplateEntity::class, initialized), FileTemplateEntity {
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(languageId) {
      RTset(this, entitySchema.languageIdAttr, languageId)
    }

  override var provider: FileTemplateProvider
    get() = RTget(this, entitySchema.providerAttr) as FileTemplateProvider
    set(provider) {
      RTset(this, entitySchema.providerAttr, provider)
    }


}
