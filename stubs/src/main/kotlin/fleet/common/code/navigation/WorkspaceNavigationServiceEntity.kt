// Stand-in for the host's WorkspaceNavigationServiceEntity: the workspace service behind code navigation (usages,
// super and sub symbols) and its search scope.
package fleet.common.code.navigation

import fleet.api.SourcePosition
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlacesFindScope
import fleet.common.run.StandInEntityType
import fleet.common.user.UserEntity
import fleet.kernel.EntityRef
import fleet.protocol.code.navigation.SymbolDefinition
import fleet.common.topology.ServiceEntity

interface WorkspaceNavigationServiceEntity : ServiceEntity<WorkspaceNavigationServiceEntity> {
  // Each search answers the collection of places it found, shown to [user].
  suspend fun findDefinition(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  suspend fun findTypeDefinition(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  suspend fun findUsages(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  suspend fun findSuperSymbols(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  suspend fun findSubSymbols(location: SourcePosition, user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  suspend fun findPrecomputedSymbols(location: SourcePosition, title: String, symbols: List<SymbolDefinition>,
                                     user: EntityRef<UserEntity>): EntityRef<PlaceCollectionEntity>
  /** Searches [places] again in [scope]. */
  suspend fun updateSearchScope(scope: PlacesFindScope, places: EntityRef<PlaceCollectionEntity>)
  companion object : StandInEntityType<WorkspaceNavigationServiceEntity>(WorkspaceNavigationServiceEntity::class)
}
