// Stand-in for the host's RPC descriptors (fleet.rpc): the annotation of a remote interface, and the generated
// descriptor that names its methods, their parameters and results, and calls an implementation by name.
package fleet.rpc

import kotlinx.serialization.KSerializer

@Target(AnnotationTarget.CLASS)
annotation class Rpc

/** How a value crosses the wire: as serialized data, or as a flow of such values. */
sealed class RemoteKind {
  data class Data(val serializer: KSerializer<*>) : RemoteKind()
  data class Flow(val element: RemoteKind, val nullable: Boolean) : RemoteKind()
  data class Channel(val element: RemoteKind, val nullable: Boolean) : RemoteKind()
  data class Deferred(val element: RemoteKind, val nullable: Boolean) : RemoteKind()
}

data class ParameterDescriptor(val name: String, val kind: RemoteKind)

class RpcSignature(val methodName: String, val parameters: Array<ParameterDescriptor>, val returnType: RemoteKind)

interface RemoteApiDescriptor<A : Any> {
  fun getSignature(methodName: String): RpcSignature
  suspend fun call(impl: A, methodName: String, args: Array<Any?>): Any?
  fun clientStub(proxy: suspend (String, Array<Any?>) -> Any): A
  fun getApiFqn(): String
}

/** The descriptor of an API that is served in this process only; the API's companion object is one, and names it. */
/** An api that only this machine serves; [served] is its implementation here, where it has one. */
abstract class LocalApiDescriptor<A : Any>(private val fqn: String, val served: A? = null) : RemoteApiDescriptor<A> {
  override fun getSignature(methodName: String): RpcSignature = error("$fqn is served locally only")
  override suspend fun call(impl: A, methodName: String, args: Array<Any?>): Any? = error("$fqn is served locally only")
  override fun clientStub(proxy: suspend (String, Array<Any?>) -> Any): A = error("$fqn is served locally only")
  override fun getApiFqn(): String = fqn
}
