// Stand-in for the host's fleet.protocol.code.elementInfo: the service that tells the types of the expressions in a
// range of a file, and its descriptor.
package fleet.protocol.code.elementInfo

import fleet.api.SourceRange
import fleet.rpc.LocalApiDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/** An expression in the range (its start and end) and its type as text. */
@Serializable
data class ExpressionTypeInfo(val start: Long, val end: Long, val expressionText: String, val typeText: String)

interface ElementInfoApi {
  suspend fun getExpressionTypes(location: SourceRange): Flow<ExpressionTypeInfo>
}

object ElementInfoApiRemoteApiDescriptorImpl : LocalApiDescriptor<ElementInfoApi>("fleet.protocol.code.elementInfo.ElementInfoApi")
