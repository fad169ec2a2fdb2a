/*
 * Entity implementation whose typingHandlers property reads and writes the attribute id held by
 * its schema object.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class TypingHandlersEntityGeneratedImpl(eid: Int, initialized: Boolean, public val entitySchema: TypingHandlersEntityGeneratedSchema) :
   BaseEntity(eid, TypingHandlersEntity::class, initialized), TypingHandlersEntity{
   /**
    * The stored value is cast back to a list without a check on each read.
    */
   public override var typingHandlers: List<TypingHandler>
     get() = this.RTget(this.entitySchema.typingHandlersAttr) as List<TypingHandler>
     set(value: List<TypingHandler>) {
        this.RTset(this.entitySchema.typingHandlersAttr, value)
     }
}
