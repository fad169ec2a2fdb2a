// Stand-in for the host's per-document services (fleet.common.services): which services of the workspace serve
// a document, as the backend announces them.
package fleet.common.services

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.lookup
import fleet.common.HostEntityType
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.locationFileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.fs.SharedProjectRootStatusEntity
import kotlin.reflect.KClass

/** The services that serve one document. */
interface DocumentServiceInfoEntity : LegacyEntity {
  var document: DocumentEntity
  var documentEntity: DocumentEntity
  var services: Set<Entity>
  /** The project roots whose services serve the document. */
  var sharedProjectRootEntities: Set<fleet.common.fs.SharedProjectRootEntity>

  companion object : HostEntityType<DocumentServiceInfoEntity>(DocumentServiceInfoEntity::class)
}

/** The services of type [kclass] that serve [document]. */
fun <S : Any> services(kclass: KClass<S>, document: DocumentEntity): List<S> =
  lookup(DocumentServiceInfoEntity::documentEntity, document).flatMap { it.services }.filterIsInstance(kclass.java).distinct()

fun <S : Any> services(kclass: KClass<S>, editor: EditorEntity): List<S> = services(kclass, editor.document)

/** The services of type [kclass] that serve the project [root]. */
fun <S : Any> services(kclass: KClass<S>, root: SharedProjectRootEntity): List<S> =
  lookup(SharedProjectRootStatusEntity::root, root).flatMap { listOfNotNull(it.hookService, it.projectRootService) }
    .filterIsInstance(kclass.java).distinct()

/** The one service of type [kclass] that serves [document], if exactly one does. */
@Suppress("UNUSED_PARAMETER")
fun <S : Any> singleService(kclass: KClass<S>, document: DocumentEntity, offset: Long? = null): S? =
  services(kclass, document).singleOrNull()

fun <S : Any> singleService(kclass: KClass<S>, editor: EditorEntity): S? = singleService(kclass, editor.document)

inline fun <reified S : Any> singleService(editor: EditorEntity): S? = singleService(S::class, editor)

/** The services of type [S] that serve [editor]'s document. */
inline fun <reified S : Any> services(editor: EditorEntity): Set<S> = services(S::class, editor).toSet()

/** The services of type [S] of the workspace. */
inline fun <reified S : Any> services(): List<S> = com.jetbrains.rhizomedb.byEntityType(S::class).toList()

/** The project roots that hold the file of [this] document. */
val DocumentEntity.projectRoots: List<SharedProjectRootEntity>
  get() {
    val file = locationFileAddress ?: return emptyList()
    return SharedProjectRootEntity.all().filter { root ->
      root.fileAddress.hostId == file.hostId &&
      file.path.components.take(root.fileAddress.path.components.size) == root.fileAddress.path.components
    }
  }
