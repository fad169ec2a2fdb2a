package fleet.frontend.ui.following

/**
 * Following key of a tree; [T] is the type of the tree's cursor key.
 */
open class TreeFollowingKey<T>(key: String) : FollowingKey<T>(key)
