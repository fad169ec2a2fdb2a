/*
 * Implements the entity's properties by reading and writing database attributes whose ids come
 * from the schema passed in, and each getter casts the stored value back to its declared type.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.indent.StripTrailingSpacesFilter

class StripTrailingSpacesFilterEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: StripTrailingSpacesFilterEntityGeneratedSchema) : BaseEntity(eid, StripTrailingSpacesFilterEntity::class, initialized), StripTrailingSpacesFilterEntity {
  /**
   * The attribute ids were found once during schema registration, so these accessors do no lookup
   * by property.
   */
  public override var languageId: LanguageId
  get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
  set(value) = RTset(this, entitySchema.languageIdAttr, value)
  public override var stripTrailingSpacesFilter: StripTrailingSpacesFilter
  get() = RTget(this, entitySchema.stripTrailingSpacesFilterAttr) as StripTrailingSpacesFilter
  set(value) = RTset(this, entitySchema.stripTrailingSpacesFilterAttr, value)
}
