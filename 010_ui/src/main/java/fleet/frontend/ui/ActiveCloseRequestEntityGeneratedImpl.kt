/*
 * Backs ActiveCloseRequestEntity as a database entity with no attributes of its own, only an
 * entity id and its schema.
 */
package fleet.frontend.ui

class ActiveCloseRequestEntityGeneratedImpl(eid: Int, initialized: kotlin.Boolean, val entitySchema: fleet.frontend.ui.ActiveCloseRequestEntityGeneratedSchema) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, fleet.frontend.ui.ActiveCloseRequestEntity::class, initialized), fleet.frontend.ui.ActiveCloseRequestEntity { 

}
