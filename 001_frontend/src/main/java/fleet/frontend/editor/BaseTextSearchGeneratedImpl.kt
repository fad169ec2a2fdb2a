/*
 * Backs BaseTextSearch with database attributes. Each property reads with RTget and writes with
 * RTset, using the attribute ids held in the schema passed at construction.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class BaseTextSearchGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: BaseTextSearchGeneratedSchema
) : BaseTextSearch, BaseEntity(eid, BaseTextSearch::class, initialized) {

  /**
   * The getter uses a nullable cast, so when no value is stored it returns null.
   */
  override var currentQueryInHistory: String?
    get() = RTget(this, entitySchema.currentQueryInHistoryAttr) as String?
    set(value) {
      RTset(this, entitySchema.currentQueryInHistoryAttr, value)
    }

  /**
   * The getter uses a non-null cast, so reading it throws if no query has been stored.
   */
  override var query: TextSearchQuery
    get() = RTget(this, entitySchema.queryAttr) as TextSearchQuery
    set(value) {
      RTset(this, entitySchema.queryAttr, value)
    }

}
