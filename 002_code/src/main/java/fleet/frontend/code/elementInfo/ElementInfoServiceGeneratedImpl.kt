/*
 * Database-backed ElementInfoService entity whose properties read and write attribute values
 * through the attribute ids held in its schema. Calling getExpressionTypes computes nothing
 * locally: it resolves the ElementInfoApi implementation through the kernel of the current
 * coroutine and forwards the call to it.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.SourceRange
import fleet.common.topology.ServiceEntity2
import fleet.common.topology.ServiceProviderEntity
import fleet.kernel.kernel
import fleet.protocol.code.elementInfo.ElementInfoApiRemoteApiDescriptorImpl
import fleet.protocol.code.elementInfo.ExpressionTypeInfo
import fleet.util.UID
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.coroutineContext

/**
 * entitySchema supplies the attribute ids used by every accessor below.
 */
class ElementInfoServiceGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ElementInfoServiceGeneratedSchema,
) : BaseEntity(eid, ElementInfoService::class, initialized), ElementInfoService {
  override var uid: UID
  get() = RTget<UID>(this, entitySchema.uidAttr)
  set(_value) = RTset<UID>(this, entitySchema.uidAttr, _value)
  override var api: String
  get() = RTget<String>(this, entitySchema.apiAttr)
  set(_value) = RTset<String>(this, entitySchema.apiAttr, _value)
  override var provider: ServiceProviderEntity
  get() = RTget<ServiceProviderEntity>(this, entitySchema.providerAttr)
  set(_value) = RTset<ServiceProviderEntity>(this, entitySchema.providerAttr, _value)
  /**
   * Only sourceOfTruth is nullable; the other three are read as non-null values.
   */
  override var sourceOfTruth: ServiceEntity2?
  get() = RTget<ServiceEntity2?>(this, entitySchema.sourceOfTruthAttr)
  set(_value) = RTset<ServiceEntity2?>(this, entitySchema.sourceOfTruthAttr, _value)

  /**
   * Needs a kernel in the caller's coroutine context, and the resolved object is cast to
   * ElementInfoApi before the call.
   */
  override suspend fun getExpressionTypes(location: SourceRange): Flow<ExpressionTypeInfo> = (resolve(coroutineContext.kernel,
      ElementInfoApiRemoteApiDescriptorImpl) as fleet.protocol.code.elementInfo.ElementInfoApi).getExpressionTypes(location)
}
