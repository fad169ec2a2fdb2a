/*
 * The factory creates each renderer entity from its id and initialized flag and passes itself in
 * as the schema.
 */
package fleet.frontend.stickyLinesView

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class StickyLinesViewRendererImplGeneratedSchema : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity = fleet.frontend.stickyLinesView.StickyLinesViewRendererImplGeneratedImpl(eid, initialized, this)
}
