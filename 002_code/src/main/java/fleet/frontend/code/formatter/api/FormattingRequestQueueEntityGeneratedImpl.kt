/*
 * Implements the queue entity by reading and writing each property through the attribute ids held
 * in the schema passed at construction.
 */
package fleet.frontend.code.formatter.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import kotlinx.coroutines.flow.MutableStateFlow

class FormattingRequestQueueEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: FormattingRequestQueueEntityGeneratedSchema) : BaseEntity(eid, FormattingRequestQueueEntity::class, initialized),FormattingRequestQueueEntity {

/**
 * The getters cast the stored value, and the generic Long argument of the flow cannot be checked
 * at runtime.
 */
override var editor: EditorEntity
  get() = RTget(this, entitySchema.editorAttr) as EditorEntity
  set(`value`) {
    RTset(this, entitySchema.editorAttr, `value`)
  }

override var flow: MutableStateFlow<Long>
  get() = RTget(this, entitySchema.flowAttr) as MutableStateFlow<Long>
  set(`value`) {
    RTset(this, entitySchema.flowAttr, `value`)
  }
}
