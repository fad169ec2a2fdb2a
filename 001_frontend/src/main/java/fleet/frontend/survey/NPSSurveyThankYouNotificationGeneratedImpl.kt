/*
 * Exposes a survey thank-you notification as a typed view over stored entity attributes. Every
 * property getter reads its value with RTget and every setter writes it with RTset, each using the
 * attribute id held by the schema object passed in at construction. The instance itself keeps only
 * its entity id and that schema, so all instances built by one schema use the same attribute ids.
 */
package fleet.frontend.survey

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.notifications.NotificationButton
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLink
import fleet.frontend.notifications.NotificationState
import fleet.frontend.notifications.NotificationTime

/**
 * The eid and initialized flag go straight to BaseEntity together with the
 * NPSSurveyThankYouNotification class. entitySchema is only read to supply attribute ids to RTget
 * and RTset.
 */
class NPSSurveyThankYouNotificationGeneratedImpl(
    eid: Int,
    initialized: Boolean,
    val entitySchema: NPSSurveyThankYouNotificationGeneratedSchema
) : BaseEntity(eid, NPSSurveyThankYouNotification::class, initialized), NPSSurveyThankYouNotification {

    override var category : NotificationCategoryId
    get() {
        // A cast to a non-null type throws if the stored value is null or of another type, rather
        // than returning null.
        return RTget(this,entitySchema.categoryAttr) as NotificationCategoryId
    }
    set(`value`) {
        RTset(this,entitySchema.categoryAttr,value)
    }

    override var description : String?
    get() {
        return RTget(this,entitySchema.descriptionAttr) as String?
    }
    set(`value`) {
        RTset(this,entitySchema.descriptionAttr,value)
    }

    override var icon : NotificationIcon
    get() {
        return RTget(this,entitySchema.iconAttr) as NotificationIcon
    }
    set(`value`) {
        RTset(this,entitySchema.iconAttr,value)
    }

    override var isSticky : Boolean
    get() {
        return RTget(this,entitySchema.isStickyAttr) as Boolean
    }
    set(`value`) {
        RTset(this,entitySchema.isStickyAttr,value)
    }

    override var payload : Any?
    get() {
        // The value is returned uncast, so callers receive whatever object was stored, including
        // null.
        return RTget(this,entitySchema.payloadAttr)
    }
    set(`value`) {
        RTset(this,entitySchema.payloadAttr,value)
    }

    override var primaryAction : NotificationButton?
    get() {
        return RTget(this,entitySchema.primaryActionAttr) as NotificationButton?
    }
    set(`value`) {
        RTset(this,entitySchema.primaryActionAttr,value)
    }

    override var secondaryActions : List<NotificationLink>?
    get() {
        // This cast checks only the List type because element types are erased. A wrong element
        // type surfaces later, when an element is used.
        return RTget(this,entitySchema.secondaryActionsAttr) as List<NotificationLink>?
    }
    set(`value`) {
        RTset(this,entitySchema.secondaryActionsAttr,value)
    }

    override var state : NotificationState
    get() {
        return RTget(this,entitySchema.stateAttr) as NotificationState
    }
    set(`value`) {
        RTset(this,entitySchema.stateAttr,value)
    }

    override var time : NotificationTime
    get() {
        return RTget(this,entitySchema.timeAttr) as NotificationTime
    }
    set(`value`) {
        RTset(this,entitySchema.timeAttr,value)
    }

    override var title : String
    get() {
        return RTget(this,entitySchema.titleAttr) as kotlin.String
    }
    set(`value`) {
        RTset(this,entitySchema.titleAttr,value)
    }
}
