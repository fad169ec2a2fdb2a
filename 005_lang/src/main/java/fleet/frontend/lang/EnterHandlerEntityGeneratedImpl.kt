/*
 * Backs the EnterHandlerEntity interface with database storage: each getter reads its attribute
 * through RTget and casts the result back to the declared type, and each setter writes through
 * RTset. The attribute ids come from the schema object passed to the constructor, which is also
 * the factory that creates these instances.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.LanguageId
import fleet.frontend.lang.enterHandler.EnterHandler

class EnterHandlerEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EnterHandlerEntityGeneratedSchema) : BaseEntity(eid, EnterHandlerEntity::class, initialized), EnterHandlerEntity {
    /**
     * The cast is unchecked for the list's element type, so a stored list is never checked element
     * by element here.
     */
    override var enterHandlers: List<EnterHandler>
      get() {
        return RTget(entitySchema.enterHandlersAttr) as List<EnterHandler>
      }
      set(enterHandlers) {
        RTset(entitySchema.enterHandlersAttr, enterHandlers)
      }
    override var languageId: LanguageId
      get() {
        return RTget(entitySchema.languageIdAttr) as LanguageId
      }
      set(languageId) {
        RTset(entitySchema.languageIdAttr, languageId)
      }
}
