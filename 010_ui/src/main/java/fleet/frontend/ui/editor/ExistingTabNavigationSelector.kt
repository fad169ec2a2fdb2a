package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.Navigation

/**
 * Matches only an `Existing` location carrying this tab's uid; `New` locations and other uids give
 * null.
 */
internal class ExistingTabNavigationSelector(private val tabEntity: NewFileTabEntity) : Function1<NewFileViewLocation, Navigation?> {
  override fun invoke(newLocation: NewFileViewLocation): Navigation? {
    return when {
      // the location already points at this tab, so navigating needs no action
      (newLocation is NewFileViewLocation.Existing &&
       newLocation.uid == tabEntity.uid) -> Navigation {}
      else -> null
    }
  }
}
