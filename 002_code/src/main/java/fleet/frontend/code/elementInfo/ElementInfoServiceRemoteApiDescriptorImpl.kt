/*
 * Describes ElementInfoService for RPC. It gives each method's wire signature, dispatches incoming
 * calls to an implementation by method name, and wraps a proxy into a client stub.
 */
package fleet.frontend.code.elementInfo

import fleet.api.SourceRange
import fleet.protocol.code.elementInfo.ExpressionTypeInfo
import fleet.rpc.ParameterDescriptor
import fleet.rpc.RemoteApiDescriptor
import fleet.rpc.RemoteKind
import fleet.rpc.RpcSignature

public object ElementInfoServiceRemoteApiDescriptorImpl : RemoteApiDescriptor<ElementInfoService> {
  /**
   * getExpressionTypes takes one SourceRange serialized as data and returns a stream of serialized
   * ExpressionTypeInfo values; any other name throws IllegalStateException.
   */
  override fun getSignature(methodName: String): RpcSignature = when(methodName) {
    "getExpressionTypes" -> RpcSignature(methodName, arrayOf(
          ParameterDescriptor("location", RemoteKind.Data(SourceRange.serializer()))),
	    RemoteKind.Flow(RemoteKind.Data(ExpressionTypeInfo.serializer()), false))
    else -> error("fleet.frontend.code.elementInfo.ElementInfoService does not have method $methodName")
  }

  /**
   * Arguments arrive by position, so args[0] must hold the SourceRange.
   */
  override suspend fun call(impl: ElementInfoService, methodName: String, args: Array<Any?>): Any? = when(methodName) {
    "getExpressionTypes" -> impl.getExpressionTypes(args[0] as fleet.api.SourceRange)
    else -> error("fleet.frontend.code.elementInfo.ElementInfoService does not have method $methodName")
  }

  override fun clientStub(proxy: suspend (String, Array<Any?>) -> Any): ElementInfoService = ElementInfoServiceClientStub(invocationHandler=proxy)

  override fun getApiFqn(): String = "fleet.frontend.code.elementInfo.ElementInfoService"
}
