// Stand-in for the host's location helpers (fleet.common.util): the file of a location, and moving a location
// reported for an older text to the current one; documents here are this machine's, so locations stay as they are.
package fleet.common.util

import fleet.api.Directory
import fleet.api.FileAddress
import fleet.api.Location
import fleet.api.LocationInFile

/** [this] location for the current text of its document. */
fun <T : Location> T.rebase(): T = this

/** [this] position for the current text of its document, sticking to the side [sticky] where text was inserted at it. */
@Suppress("UNUSED_PARAMETER")
fun fleet.api.SourcePosition.rebase(sticky: andel.operation.Sticky): fleet.api.SourcePosition = this

/** The file of a location in a file, if it has an address. */
val Location.fileAddress: FileAddress? get() = (this as? LocationInFile)?.fileAddress

@JvmName("getFileAddressOfLocation")
fun Location.getFileAddress(): FileAddress? = fileAddress

/** The file or directory that a location names. */
val Location.fileOrDirectory: FileAddress? get() = (this as? Directory)?.fileAddress ?: fileAddress

@JvmName("fileOrDirectoryOf")
fun getFileOrDirectory(location: Location): FileAddress? = location.fileOrDirectory
