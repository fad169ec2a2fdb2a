/*
 * Postline tied to a rename session that carries a usage count and aligns left.
 */
package fleet.frontend.code.rename

import andel.lines.Postline

class RenameInfoPostline(val renameSessionEntity: RenameNewSessionEntity, val usagesCount: Long) : Postline {
  override val align: Postline.Align
    get() = Postline.Align.Left
}
