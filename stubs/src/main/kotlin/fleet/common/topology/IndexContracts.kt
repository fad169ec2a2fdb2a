// Stand-in for the host's index contracts (fleet.common.topology.IndexContract): the indexes of the workspace a
// plugin relies on, registered for the plugin's lifetime.
package fleet.common.topology

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/** An index of the workspace that a plugin relies on. */
interface IndexContract

/** A registered contract. */
data class IndexContractEntity(override val eid: Int) : Entity {
  companion object : EntityType<IndexContractEntity>(IndexContractEntity::class, ::IndexContractEntity) {
    val contract = requiredTransient<IndexContract>("contract")
  }
}

@ContributionPoint
fun ContributionScope.indexContract(contract: IndexContract) {
  register(IndexContractEntity)
  new(IndexContractEntity) { it[IndexContractEntity.contract] = contract }
}

/** The contracts registered now. */
fun indexContracts(): List<IndexContract> =
  IndexContractEntity.all().map { IndexContractEntity.contract.getValue(it, IndexContractEntity::eid) }
