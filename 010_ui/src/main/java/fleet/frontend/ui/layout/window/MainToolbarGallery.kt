/*
 * Builds a gallery page named "Main toolbar" with one example that shows the window header in
 * whichever toolbar style the composition local currently provides.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.singletonOrNull
import fleet.compose.theme.components.gallery.Gallery
import fleet.compose.theme.components.gallery.gallery
import fleet.frontend.layout.WindowHeaderEntity
import noria.ui.components.IslandsLayoutLocals
import noria.ui.components.MainToolbar

internal object MainToolbarGallery : () -> Gallery {
  override fun invoke(): Gallery = gallery("Main toolbar", { null }) {
    example("Main Toolbar") {
      val style = IslandsLayoutLocals.LocalMainToolbarStyle.current
      // The !! below throws if no WindowHeaderEntity exists, so this example only renders when a
      // header entity is present.
      val windowHeader = singletonOrNull(WindowHeaderEntity::class)
      when (style) {
        MainToolbar.Old -> header(windowHeader!!)
        MainToolbar.New -> mainToolbar(windowHeader!!)
      }
    }
  }
}
