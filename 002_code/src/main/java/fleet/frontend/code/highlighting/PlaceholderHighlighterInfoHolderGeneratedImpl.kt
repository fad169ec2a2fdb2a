/*
 * Implements the holder entity by routing both properties through RTget and RTset. It uses the
 * attribute IDs held by the schema object passed in at construction, so every instance built from
 * one schema reads and writes the same attributes.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId

class PlaceholderHighlighterInfoHolderGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: PlaceholderHighlighterInfoHolderGeneratedSchema) : BaseEntity(eid, PlaceholderHighlighterInfoHolder::class, initialized), PlaceholderHighlighterInfoHolder {
  /**
   * Reads cast the stored value to the declared type, so a stored value of another type throws
   * ClassCastException here.
   */
  override var info: PlaceholderHighlighterInfo
    get() = RTget(this, entitySchema.infoAttr) as PlaceholderHighlighterInfo
    set(newValue) { RTset(this, entitySchema.infoAttr, newValue) }
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(newValue) { RTset(this, entitySchema.languageIdAttr, newValue) }
}
