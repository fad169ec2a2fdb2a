package fleet.frontend.util

import fleet.api.IOError

/** Why a name or an input cannot be accepted, as the message shown to the user. */
typealias ValidationError = String

fun ValidationError(message: String): ValidationError = message

/** The message shown to the user for a failed file operation. */
fun IOError.fileError(): ValidationError = message.ifEmpty {
  when (this) {
    is IOError.FileNotFound -> "File not found"
    is IOError.FileAlreadyExists -> "File already exists"
    is IOError.FileHashMismatch -> "File was changed on disk"
    is IOError.AccessDenied -> "Access denied"
    is IOError.Other -> "File operation failed"
  }
}

@JvmName("fileErrorOf")
fun fileError(error: IOError): ValidationError = error.fileError()
