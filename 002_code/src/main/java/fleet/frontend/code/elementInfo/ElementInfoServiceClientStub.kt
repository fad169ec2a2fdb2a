/*
 * Client side of ElementInfoService that turns each call into a method name plus an argument array
 * and passes them to a supplied handler.
 */
package fleet.frontend.code.elementInfo

import fleet.api.SourceRange
import fleet.protocol.code.elementInfo.ExpressionTypeInfo
import kotlinx.coroutines.flow.Flow

class ElementInfoServiceClientStub(public val invocationHandler: suspend (String, Array<Any?>) -> Any?
) : ElementInfoService {

  /**
   * The handler must return a Flow, otherwise the cast throws.
   */
  override suspend fun getExpressionTypes(location: SourceRange): Flow<ExpressionTypeInfo> = invocationHandler("getExpressionTypes", arrayOf<Any?>(location)) as Flow<ExpressionTypeInfo>
}
