/*
 * Declares the ElementInfoApi service as an RPC-callable database entity, identified by the
 * protocol API's fully qualified name.
 */
package fleet.frontend.code.elementInfo

import com.jetbrains.rhizomedb.Ident
import fleet.common.topology.ServiceEntity
import fleet.protocol.code.elementInfo.ElementInfoApi
import fleet.rpc.Rpc

@Rpc
@Ident(ident = "fleet.protocol.code.elementInfo.ElementInfoApi")
interface ElementInfoService : ServiceEntity<ElementInfoApi>, ElementInfoApi
