/*
 * Holds the two attribute ids and creates entity objects that read and write through them.
 */
package fleet.frontend.template

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class FileTemplateEntityGeneratedSchema (val languageIdAttr: Long, val providerAttr: Long) : EntityFactory {
    override fun create(eid: Int, initialized: Boolean): Entity {
        return FileTemplateEntityGeneratedImpl(eid, initialized, this)
    }
}
