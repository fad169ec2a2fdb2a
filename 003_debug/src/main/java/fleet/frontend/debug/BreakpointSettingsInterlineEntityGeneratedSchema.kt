/*
 * Holds the six attribute ids resolved at registration and acts as the factory that wraps an
 * entity id in BreakpointSettingsInterlineEntityGeneratedImpl, passing itself on so that the
 * accessors can reach those ids.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class BreakpointSettingsInterlineEntityGeneratedSchema(val editorAttr: Long, val interlineIdAttr: Long, val lineBasedHeightAttr: Long, val breakpointAnchorEntityAttr: Long, val promptDocumentEntityAttr: Long, val promptEditorAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return fleet.frontend.debug.BreakpointSettingsInterlineEntityGeneratedImpl(eid, initialized, this)
    }
}
