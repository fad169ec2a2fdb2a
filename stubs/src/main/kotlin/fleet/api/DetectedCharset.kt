// Stand-in for the host's fleet.api.DetectedCharset: the charset a file was read in (named, unknown with the one
// used instead, or binary), and the byte order mark a charset writes.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
sealed class DetectedCharset {
  @Serializable object Binary : DetectedCharset()
  @Serializable data class Charset(val name: String) : DetectedCharset()
  @Serializable data class Unknown(val fallbackCharset: String) : DetectedCharset()

  companion object {
    val DEFAULT: DetectedCharset = Charset("UTF-8")
  }
}

fun DetectedCharset.toJavaCharsetOrDefault(): java.nio.charset.Charset = when (this) {
  is DetectedCharset.Charset -> runCatching { java.nio.charset.Charset.forName(name) }.getOrDefault(Charsets.UTF_8)
  is DetectedCharset.Unknown -> runCatching { java.nio.charset.Charset.forName(fallbackCharset) }.getOrDefault(Charsets.UTF_8)
  DetectedCharset.Binary -> Charsets.UTF_8
}

/** The byte order mark that files in this charset start with, if the charset writes one. */
fun java.nio.charset.Charset.getBom(): ByteArray? = when (name()) {
  "UTF-16BE" -> byteArrayOf(0xFE.toByte(), 0xFF.toByte())
  "UTF-16LE" -> byteArrayOf(0xFF.toByte(), 0xFE.toByte())
  "UTF-32BE" -> byteArrayOf(0, 0, 0xFE.toByte(), 0xFF.toByte())
  "UTF-32LE" -> byteArrayOf(0xFF.toByte(), 0xFE.toByte(), 0, 0)
  else -> null
}
