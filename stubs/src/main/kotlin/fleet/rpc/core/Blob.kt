// Stand-in for the host's fleet.rpc.core.Blob: bytes sent over the protocol as they are.
package fleet.rpc.core

import kotlinx.serialization.Serializable

@Serializable
class Blob(val bytes: ByteArray) {
  override fun equals(other: Any?): Boolean = other is Blob && bytes.contentEquals(other.bytes)
  override fun hashCode(): Int = bytes.contentHashCode()
  override fun toString(): String = "Blob(${bytes.size} bytes)"
}
