/*
 * Holds one window header entity. When invoked with a context, it renders that header by passing
 * it to headerLayout.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowHeaderEntity
import noria.NoriaContext

internal class HeaderLayoutContent(private val header: WindowHeaderEntity) : (NoriaContext) -> Unit {
  override fun invoke(scope: NoriaContext) {
            scope.headerLayout(
              header = header,
            )
  }
}
