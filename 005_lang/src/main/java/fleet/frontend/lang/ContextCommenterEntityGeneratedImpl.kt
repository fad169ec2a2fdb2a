/*
 * Implements ContextCommenterEntity by reading and writing each property through RTget and RTset,
 * keyed by the attribute id held in entitySchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.commenter.ContextCommenter

class ContextCommenterEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ContextCommenterEntityGeneratedSchema,
) : BaseEntity(eid, ContextCommenterEntity::class, initialized), ContextCommenterEntity {
  /**
   * The as cast throws if the stored value is not a ContextCommenter; the languageId getter below
   * behaves the same way.
   */
  override var contextCommenter: ContextCommenter
    get() = RTget(entitySchema.contextCommenterAttr) as ContextCommenter
    set(value) {
      RTset(entitySchema.contextCommenterAttr, value)
    }

  override var languageId: LanguageId
    get() = RTget(entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(entitySchema.languageIdAttr, value)
    }
}
