/*
 * Orders join-lines handlers as first, default or last.
 */
package fleet.frontend.lang.joinLines

enum class JoinLinesHandlerPriority {
  FIRST,
  DEFAULT,
  LAST
}
