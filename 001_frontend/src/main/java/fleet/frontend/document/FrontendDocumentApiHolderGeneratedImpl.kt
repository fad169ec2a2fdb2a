/*
 * Implements FrontendDocumentApiHolder as a BaseEntity. Its api property is read and written
 * through RTget and RTset, using the apiAttr id from the schema passed in at construction.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.DocumentApi

class FrontendDocumentApiHolderGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: FrontendDocumentApiHolderGeneratedSchema
) : BaseEntity(eid, FrontendDocumentApiHolder::class, initialized),
    FrontendDocumentApiHolder {
  val entitySchema: FrontendDocumentApiHolderGeneratedSchema

  override var api: DocumentApi
    get() {
      // The cast throws if the stored value is null or is not a DocumentApi.
      return RTget(
        entity = this,
        attributeId = entitySchema.apiAttr
      ) as fleet.api.workspace.document.DocumentApi
    }
    set(value) {
      RTset(
        entity = this,
        attributeId = entitySchema.apiAttr,
        value123 = value
      )
    }

  init {
    this.entitySchema = entitySchema
  }
}
