/*
 * Holds the attribute id for each notification property and, as EntityFactory, creates entity
 * views that read those ids.
 */
package fleet.frontend.survey

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NPSSurveyThankYouNotificationGeneratedSchema(
    val categoryAttr: Long,
    val descriptionAttr: Long,
    val iconAttr: Long,
    val isStickyAttr: Long,
    val payloadAttr: Long,
    val primaryActionAttr: Long,
    val secondaryActionsAttr: Long,
    val stateAttr: Long,
    val timeAttr: Long,
    val titleAttr: Long
    ) : EntityFactory {
    /**
     * Every created entity shares this schema instance rather than copying the ids.
     */
    override fun create(eid: Int, initialized: Boolean): Entity {
        return NPSSurveyThankYouNotificationGeneratedImpl(eid, initialized, this)
    }
}
