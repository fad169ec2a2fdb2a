/*
 * Builds root-first ids: parent "a" and key "b" give "a/b".
 */
package fleet.frontend.ui.following

internal data class FollowingPath(val key: String, val parent: FollowingPath?) {
  fun toId(): String =
    parent?.toId()?.let { "$it/$key" } ?: key
}
