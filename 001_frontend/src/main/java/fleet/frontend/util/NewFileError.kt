package fleet.frontend.util

import fleet.api.IOError

/** The message shown when creating a new file failed with [error]. */
fun creatNewFileError(error: IOError): ValidationError = fileError(error)
