/*
 * Returns the larger of the two stored widths; the NoriaContext argument is not used.
 */
package fleet.frontend.code.daemon.ui

import fleet.util.max

import noria.NoriaContext

internal class MeasuredWidth(
  private val problemDescriptionWidth: Int,
  private val fixesListWidth: Int,
) : (NoriaContext) -> Int {
  override fun invoke(context: NoriaContext): Int {
    return max(problemDescriptionWidth, fixesListWidth)
  }
}
