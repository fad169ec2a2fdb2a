package fleet.frontend.filetree.fsentry.internal

import fleet.util.serialization.SerializableRegex

/**
 * The settings a directory listing is reconciled with: whether a chain of single children is compacted into one row,
 * and the paths (as "dir/name") that are left out.
 */
data class FilesTreeSettings(
  val compactChildren: Boolean,
  val excludes: SerializableRegex,
)
