// Stand-in for the host's fleet.api.IOError: why a file operation on the workspace failed.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
sealed class IOError {
  abstract val message: String

  @Serializable data class FileNotFound(override val message: String) : IOError()
  @Serializable data class FileAlreadyExists(override val message: String) : IOError()
  @Serializable data class FileHashMismatch(override val message: String) : IOError()
  @Serializable data class AccessDenied(override val message: String) : IOError()
  @Serializable data class Other(override val message: String) : IOError()

  companion object {
    /** The error for an exception of java.nio. */
    fun of(e: Throwable): IOError = when (e) {
      is java.nio.file.NoSuchFileException, is java.io.FileNotFoundException -> FileNotFound(e.message ?: "")
      is java.nio.file.FileAlreadyExistsException -> FileAlreadyExists(e.message ?: "")
      is java.nio.file.AccessDeniedException -> AccessDenied(e.message ?: "")
      else -> Other(e.message ?: e.toString())
    }
  }
}
