/*
 * Supplies no location, since every call returns null.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileViewLocation

internal object NoLocationProvider : Function0<NewFileViewLocation?>{
  override fun invoke(): NewFileViewLocation? {
    return null
  }
}
