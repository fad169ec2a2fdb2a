/*
 * Concrete entity class for the holder that keeps both properties in the database. Every read and
 * write goes through RTget or RTset, using the attribute ids held by the schema object that
 * created the instance.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

class CompletionPopupSpecificsHolderGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: CompletionPopupSpecificsHolderGeneratedSchema) : BaseEntity(eid, CompletionPopupSpecificsHolder::class, initialized), CompletionPopupSpecificsHolder {
  /**
   * The cast back to a set is unchecked for the element type.
   */
  override var applicableLanguages: Set<LanguageId>
    get() = RTget(this, entitySchema.applicableLanguagesAttr) as Set<LanguageId>
    set(value) = RTset(this, entitySchema.applicableLanguagesAttr, value)

  override var popupSpecifis: CompletionPopupSpecifics
    get() = RTget(this, entitySchema.popupSpecifisAttr) as CompletionPopupSpecifics
    set(value) = RTset(this, entitySchema.popupSpecifisAttr, value)
}
