/*
 * Implements the notification entity by routing each property to RTget or RTset with the matching
 * attribute taken from entitySchema. Reads cast the raw stored value to the declared property
 * type, and writes pass the value straight through. The entity id and initialized flag go to
 * BaseEntity along with the NotificationEntity class.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

internal class NotificationEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: NotificationEntityGeneratedSchema)
  : BaseEntity(eid, NotificationEntity::class, initialized), NotificationEntity {

  /**
   * The cast to a non-null type fails at read time if the attribute holds null or a value of
   * another type.
   */
  override var category: NotificationCategoryId
    get() = RTget(this, entitySchema.categoryAttr) as NotificationCategoryId
    set(value) = RTset(this, entitySchema.categoryAttr, value)

  override var description: String?
    get() = RTget(this, entitySchema.descriptionAttr) as String?
    set(value) = RTset(this, entitySchema.descriptionAttr, value)

  override var icon: NotificationIcon
    get() = RTget(this, entitySchema.iconAttr) as NotificationIcon
    set(value) = RTset(this, entitySchema.iconAttr, value)

  override var isSticky: Boolean
    get() = RTget(this, entitySchema.isStickyAttr) as Boolean
    set(value) = RTset(this, entitySchema.isStickyAttr, value)

  /**
   * No cast is needed because the declared type is Any?.
   */
  override var payload: Any?
    get() = RTget(this, entitySchema.payloadAttr)
    set(value) = RTset(this, entitySchema.payloadAttr, value)

  override var primaryAction: NotificationButton?
    get() = RTget(this, entitySchema.primaryActionAttr) as NotificationButton?
    set(value) = RTset(this, entitySchema.primaryActionAttr, value)

  /**
   * The cast checks only that the value is a List, so a wrongly typed element fails later, when it
   * is read.
   */
  @Suppress("UNCHECKED_CAST")
  override var secondaryActions: List<NotificationLink>?
    get() = RTget(this, entitySchema.secondaryActionsAttr) as List<NotificationLink>?
    set(value) = RTset(this, entitySchema.secondaryActionsAttr, value)

  override var state: NotificationState
    get() = RTget(this, entitySchema.stateAttr) as NotificationState
    set(value) = RTset(this, entitySchema.stateAttr, value)

  override var time: NotificationTime
    get() = RTget(this, entitySchema.timeAttr) as NotificationTime
    set(value) = RTset(this, entitySchema.timeAttr, value)

  override var title: String
    get() = RTget(this, entitySchema.titleAttr) as String
    set(value) = RTset(this, entitySchema.titleAttr, value)
}
