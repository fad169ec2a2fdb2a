/*
 * Following key type for the variables tree, parameterized by UID.
 */
package fleet.frontend.debug

import fleet.frontend.ui.following.TreeFollowingKey
import fleet.util.UID

class VariablesTreeFollowingKey(key: String) : TreeFollowingKey<UID>(key)
