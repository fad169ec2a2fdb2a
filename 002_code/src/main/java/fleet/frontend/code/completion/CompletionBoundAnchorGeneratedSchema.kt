/*
 * Holds the two attribute ids resolved during registration and acts as the factory that builds
 * entity instances sharing those ids.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionBoundAnchorGeneratedSchema(

    val localAnchorAttr: Long,

    val sessionEntityAttr: Long

) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return CompletionBoundAnchorGeneratedImpl(eid, initialized, this)
    }
}
