/*
 * A database entity that pairs a file tree cell extender with an integer priority.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity

interface FilesTreeCellExtenderEntity : LegacyEntity {
    var extender: FilesTreeCellExtender
    var priority: Int
}
