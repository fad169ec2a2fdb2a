/*
 * Builds the database schema for the survey thank-you notification and returns the factory that
 * creates its entities. It first declares three supertypes. Then, for each of the ten
 * NotificationEntity properties, it finds that property's attribute and, when one exists, attaches
 * the matching NPSSurveyThankYouNotification property to it, so both property references resolve
 * to one stored attribute. Finally it looks up the same ten attributes again and passes their ids,
 * as Long, to the schema object that the Impl class reads them from.
 */
package fleet.frontend.survey

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.notifications.NotificationEntity

/**
 * This is a singleton registrar. registerSchema is an extension on SchemaBuilder, so every RT call
 * receives the builder explicitly through this@registerSchema.
 */
object NPSSurveyThankYouNotificationGeneratedRegistrar : SchemaRegistrar  {

    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // Supertypes are declared before any attribute lookup: LegacyEntity, then
        // NotificationEntity, then the survey interface, in that order.
        RTsuperclass(this@registerSchema, LegacyEntity::class)
        RTsuperclass(this@registerSchema, NotificationEntity::class)
        RTsuperclass(this@registerSchema, NPSSurveyThankYouNotification::class)
        val `attr-category` = RTfindAttribute(this@registerSchema, NotificationEntity::category)
        // A missing attribute is skipped here without error, so the subtype property is simply
        // left unbound. The final lookup below treats the same case as fatal.
        if (`attr-category` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-category`, NPSSurveyThankYouNotification::category)
        }
        val `attr-state` = RTfindAttribute(this@registerSchema, NotificationEntity::state)
        if (`attr-state` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-state`, NPSSurveyThankYouNotification::state)
        }
        val `attr-payload` = RTfindAttribute(this@registerSchema, NotificationEntity::payload)
        if (`attr-payload` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-payload`, NPSSurveyThankYouNotification::payload)
        }
        val `attr-time` = RTfindAttribute(this@registerSchema, NotificationEntity::time)
        if (`attr-time` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-time`, NPSSurveyThankYouNotification::time)
        }
        val `attr-title` = RTfindAttribute(this@registerSchema, NotificationEntity::title)
        if (`attr-title` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-title`, NPSSurveyThankYouNotification::title)
        }
        val `attr-description` = RTfindAttribute(this@registerSchema, NotificationEntity::description)
        if (`attr-description` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-description`, NPSSurveyThankYouNotification::description)
        }
        val `attr-icon` = RTfindAttribute(this@registerSchema, NotificationEntity::icon)
        if (`attr-icon` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-icon`, NPSSurveyThankYouNotification::icon)
        }
        val `attr-isSticky` = RTfindAttribute(this@registerSchema, NotificationEntity::isSticky)
        if (`attr-isSticky` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-isSticky`, NPSSurveyThankYouNotification::isSticky)
        }
        val `attr-primaryAction` = RTfindAttribute(this@registerSchema, NotificationEntity::primaryAction)
        if (`attr-primaryAction` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-primaryAction`, NPSSurveyThankYouNotification::primaryAction)
        }
        val `attr-secondaryActions` = RTfindAttribute(this@registerSchema, NotificationEntity::secondaryActions)
        if (`attr-secondaryActions` != null) {
            RTaddPropertyToAttribute(this@registerSchema, `attr-secondaryActions`, NPSSurveyThankYouNotification::secondaryActions)
        }
        // Each lookup is forced with !!, so an attribute that is still absent throws
        // NullPointerException here. The arguments are positional and follow the constructor's
        // alphabetical parameter order; swapping two would make one property read and write
        // another property's attribute.
        return NPSSurveyThankYouNotificationGeneratedSchema(
            RTfindAttribute(this@registerSchema, NotificationEntity::category)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::description)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::icon)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::isSticky)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::payload)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::primaryAction)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::secondaryActions)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::state)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::time)!!.toLong(),
            RTfindAttribute(this@registerSchema, NotificationEntity::title)!!.toLong())
    }
}
