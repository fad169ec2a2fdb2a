package fleet.frontend.notifications

/**
 * How far the notifications of a category may go when they arrive: pop up ([ShowPopup], state
 * NEW), only show as unread in the list ([ShowInList]), or arrive already read ([Silent]).
 */
enum class ViewStateConstraints(private val mostVisible: NotificationState) {
  ShowPopup(NotificationState.NEW),
  ShowInList(NotificationState.UNREAD),
  Silent(NotificationState.READ);

  /** [state], lowered to the most visible state this constraint allows. */
  fun constrain(state: NotificationState): NotificationState = maxOf(state, mostVisible)
}

/** The user's notification preferences: mute everything, and a constraint per category. */
data class NotificationPreferences(
  val muteAll: Boolean = false,
  val groups: Map<NotificationCategoryId, ViewStateConstraints> = emptyMap(),
) {
  fun setGroupState(id: NotificationCategoryId, constraints: ViewStateConstraints): NotificationPreferences =
    copy(groups = groups + (id to constraints))
}

/** The preferences in force in this frontend. */
object NotificationPreferencesHolder {
  @Volatile
  var all: NotificationPreferences = NotificationPreferences()
}

/** The constraint of this category: its own, else its parent's, else no constraint. */
fun NotificationCategory.getConstraints(preferences: NotificationPreferences): ViewStateConstraints =
  preferences.groups[id]
  ?: parentId?.takeIf { it != id }?.resolve()?.getConstraints(preferences)
  ?: ViewStateConstraints.ShowPopup
