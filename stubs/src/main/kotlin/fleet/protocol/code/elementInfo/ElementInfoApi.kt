// Stand-in for the host's fleet.protocol.code.elementInfo: the service that tells the types of the expressions in a
// range of a file, and its descriptor.
package fleet.protocol.code.elementInfo

import fleet.api.SourceRange
import fleet.rpc.LocalApiDescriptor
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

/** An expression: its range, and its type as text. */
@Serializable
data class ExpressionTypeInfo(
  @Serializable(with = fleet.api.TextRangeSerializer::class) val range: andel.text.TextRange,
  val typePresentation: String,
)

interface ElementInfoApi {
  suspend fun getExpressionTypes(location: SourceRange): Flow<ExpressionTypeInfo>
}

object ElementInfoApiRemoteApiDescriptorImpl : LocalApiDescriptor<ElementInfoApi>("fleet.protocol.code.elementInfo.ElementInfoApi")
