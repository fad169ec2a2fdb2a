/*
 * Backs LanguageBreakpointSupport with a rhizomedb entity: languageId reads and writes the
 * schema's attribute through RTget and RTset.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

class LanguageBreakpointSupportGeneratedImpl(eid: Int, initialized: Boolean, entitySchema: LanguageBreakpointSupportGeneratedSchema) : BaseEntity(eid, LanguageBreakpointSupport::class, initialized), LanguageBreakpointSupport {
  /**
   * Only this class can replace the schema that languageId's accessors consult.
   */
  var entitySchema: LanguageBreakpointSupportGeneratedSchema = entitySchema
    private set

  override var languageId: LanguageId
    get() = RTget(entitySchema.languageIdAttr) as LanguageId
    set(id) {
      RTset(entitySchema.languageIdAttr, id)
    }
}
