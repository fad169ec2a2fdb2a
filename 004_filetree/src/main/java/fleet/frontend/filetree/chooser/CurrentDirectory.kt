package fleet.frontend.filetree.chooser

import fleet.frontend.filetree.fsentry.internal.FSDirectory

/**
 * The directory the dialog shows: the current entry of its history.
 */
fun FileDialogEntity.currentDirectory(): FSDirectory? = history.history.current()
