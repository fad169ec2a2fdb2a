// Stand-in for the workspace backend's code navigation (the workspace's WorkspaceNavigationServiceEntity) as it answers
// for shell scripts, reading the document's text as it is: the usages of a function that the script defines (its name's
// uses in the script, as its code vision counts them) and its definition. Other files, words and searches find nothing.
package fleet.common.code.navigation

import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.api.SourceRange
import fleet.common.code.daemon.ShellFunction
import fleet.common.code.daemon.shellDocument
import fleet.common.code.daemon.shellFunctions
import fleet.common.code.daemon.shellUses
import fleet.common.code.daemon.shellWordAt
import fleet.common.document.location
import fleet.common.places.PlaceCollectionEntity
import fleet.common.places.PlaceCollectionSessionEntity
import fleet.common.places.PlaceCollectionTarget
import fleet.common.places.createPlace
import fleet.common.user.UserEntity
import fleet.kernel.EntityRef
import fleet.kernel.change
import fleet.kernel.ref
import fleet.kernel.shared

class ShellNavigationService(eid: EID) : WorkspaceNavigationServiceEntity by WorkspaceNavigationServiceEntity.construct(eid) {
  override suspend fun findUsages(location: SourcePosition, user: EntityRef<UserEntity>) =
    places("usage", location) { function, text -> shellUses(text, function) }

  override suspend fun findDefinition(location: SourcePosition, user: EntityRef<UserEntity>) =
    places("definition", location) { function, _ -> listOf(function.start until function.end) }

  override suspend fun findTypeDefinition(location: SourcePosition, user: EntityRef<UserEntity>) = places("type definition", location)

  override suspend fun findSuperSymbols(location: SourcePosition, user: EntityRef<UserEntity>) = places("super symbol", location)

  override suspend fun findSubSymbols(location: SourcePosition, user: EntityRef<UserEntity>) = places("implementation", location)

  /**
   * The collection, about [subject], of the places (with their lines) at the [ranges] of the script's text that the
   * function named at [location] has.
   */
  private fun places(subject: String, location: SourcePosition,
                             ranges: (ShellFunction, String) -> List<LongRange> = { _, _ -> emptyList() }): EntityRef<PlaceCollectionEntity> =
    change {
      val document = shellDocument(location.file)
      val text = document?.text?.toString().orEmpty()
      val name = shellWordAt(text, location.offset)?.value
      val function = shellFunctions(text).firstOrNull { it.name == name }
      val file = document?.location?.fileAddress?.let { FileDescriptor.Address(it) } ?: location.file
      shared {
        val places = function?.let { ranges(it, text) }.orEmpty().map { range ->
          val lineStart = text.lastIndexOf('\n', range.first.toInt() - 1) + 1
          val lineEnd = text.indexOf('\n', range.first.toInt()).takeIf { it >= 0 } ?: text.length
          createPlace(SourceRange(file, TextRange(range.first, range.last + 1)), lineStart.toLong(), text.substring(lineStart, lineEnd))!!
        }
        val session = new(PlaceCollectionSessionEntity::class) {
          this.places = places
          targets = listOfNotNull(function?.let { PlaceCollectionTarget(it.name) })
        }
        new(PlaceCollectionEntity::class) {
          this.subject = subject
          this.session = session
        }
      }
    }.ref()

  companion object : EntityType<ShellNavigationService>(ShellNavigationService::class, ::ShellNavigationService)
}
