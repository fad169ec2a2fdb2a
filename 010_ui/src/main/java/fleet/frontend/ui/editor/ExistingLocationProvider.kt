/*
 * Supplies a location that points at the given new-file tab by its uid, read on each call.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation

internal class ExistingLocationProvider(private val tabEntity: NewFileTabEntity) : Function0<NewFileViewLocation> {
  override fun invoke(): NewFileViewLocation {
    return NewFileViewLocation.Existing(tabEntity.uid)
  }
}
