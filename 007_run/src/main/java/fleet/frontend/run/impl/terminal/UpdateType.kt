/*
 * Three singleton outcomes a terminal update can report, matched exhaustively.
 */
package fleet.frontend.run.impl.terminal

sealed class UpdateType {
  object UpdateScroll : UpdateType()
  object UpdateNothing : UpdateType()
  object Closed : UpdateType()
}
