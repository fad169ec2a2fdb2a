/*
 * Wraps a category id string in an inline class that kotlinx.serialization can encode.
 */
package fleet.frontend.notifications

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class NotificationCategoryId(val id: String)
