/*
 * Holds the numeric ids of the eleven InlineCompletionEntity attributes and builds entity objects
 * that can reach them.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class InlineCompletionEntityGeneratedSchema(val documentAttr: Long, val editorAttr: Long, val completionResultAttr: Long, val contributorAttr: Long, val endAnchorAttr: Long, val inlayIdsAttr: Long, val interlineIdAttr: Long, val metaAttr: Long, val postlineIdAttr: Long, val startAnchorAttr: Long, val startSentinelAnchorAttr: Long) : EntityFactory {
    
    /**
     * Passes itself along, so every created entity shares these ids.
     */
    override fun create(eid: Int, initialized: Boolean): Entity {
        return InlineCompletionEntityGeneratedImpl(eid, initialized, this)
    }
}
