package fleet.frontend.layout

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.user.UserEntity

/**
 * The shared state of one tab of [user]: whether it is focused, visible and the preview tab of its
 * group. Tabs of different users are matched by [sharedTabUid], so that a follower can show the same tab.
 */
interface SharedTabEntity : LegacyEntity {
  @CascadeDeleteBy
  var user: UserEntity
  var sharedTabUid: SharedLayoutId
  var focused: Boolean
  var visible: Boolean
  var previewTab: Boolean
}

/** The state of a local tab that is published as a [SharedTabEntity]. */
data class LayoutEntityData(
  val isFocused: Boolean,
  val isVisible: Boolean,
  val isInPreview: Boolean,
  val uid: SharedLayoutId,
)
