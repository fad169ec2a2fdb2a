// Stand-in for the host's unix socket service of a machine (fleet.common.topology.Host.unixSocket): connects a
// socket of the program to a unix domain socket of this machine.
package fleet.common.topology

import fleet.api.Socket
import fleet.rpc.core.Blob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel

/** The unix sockets of one machine; only this machine's are reachable. */
class UnixSocketService internal constructor(val host: Host) {
  /**
   * Connects [socket] to the unix socket at [path]: what comes in on [Socket.input] is written to it, what it answers
   * goes out on [Socket.output]. Returns once either side closes.
   */
  suspend fun connectToUnixSocket(path: String, socket: Socket<Blob>) {
    withContext(Dispatchers.IO) {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(path))
        coroutineScope {
          val reader = launch {
            val buffer = ByteBuffer.allocate(8192)
            while (true) {
              buffer.clear()
              val n = channel.read(buffer)
              if (n < 0) break
              if (n > 0) socket.output.send(Blob(buffer.array().copyOf(n)))
            }
            socket.output.close()
          }
          for (blob in socket.input) {
            val out = ByteBuffer.wrap(blob.bytes)
            while (out.hasRemaining()) channel.write(out)
          }
          channel.shutdownOutput()
          reader.join()
        }
      }
    }
  }
}

