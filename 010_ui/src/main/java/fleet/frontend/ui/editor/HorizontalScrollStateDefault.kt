/*
 * Supplies an empty scroll state as the starting horizontal scroll value.
 */
package fleet.frontend.ui.editor

import noria.ui.core.ScrollState

object HorizontalScrollStateDefault: () -> ScrollState {
  override fun invoke(): ScrollState {
    return run {
      run {
        ScrollState.empty()
      }
    }
  }

}
