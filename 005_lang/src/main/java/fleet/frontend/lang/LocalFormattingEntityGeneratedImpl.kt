/*
 * Backs LocalFormattingEntity with database storage: each property reads or writes its attribute
 * through RTget and RTset, using the attribute id held in entitySchema. The object stores no
 * values itself, so every read and write goes through the database.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId

internal class LocalFormattingEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: LocalFormattingEntityGeneratedSchema) : BaseEntity(eid,
                                                                                                                                                      LocalFormattingEntity::class, initialized),
                                                                                                                                        LocalFormattingEntity {

  /**
   * The as cast throws ClassCastException if the stored value is not a LocalFormatter.
   */
  override var formatter: LocalFormatter
    get() = RTget(this, entitySchema.formatterAttr) as LocalFormatter
    set(value) {
      RTset(this, entitySchema.formatterAttr, value)
    }

  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(this, entitySchema.languageIdAttr, value)
    }
}
