/*
 * Mirrors remote file systems as database entities: roots per file service, directories, symlinks
 * and files, linked by a parent reference and a child key built from the parent's eid and the
 * name, lowercased when the directory is case-insensitive. Entries are created on demand by
 * reifyFsEntry and reifyDirectoryPath, while directories carry a fetchRequest that shouldFetch
 * turns into watch-and-list work. Workers started by frontendFsWorkers watch each qualifying
 * directory, list it under that directory's mutex and store the listing in fetchResult. Each
 * listing is then reconciled into children by deleting vanished or kind-changed entries and
 * creating or updating the rest. Entity writes happen inside change blocks.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileAttributes
import fleet.api.FileInfo
import fleet.api.FileType
import fleet.api.FsApi
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.Root
import fleet.api.RpcResult
import fleet.api.SymlinkTarget
import fleet.api.WatchApi
import fleet.api.fileAttributesOrNull
import fleet.api.isDirectory
import fleet.api.isDirectoryOrDirectorySymlink
import fleet.api.watch
import fleet.common.FsService
import fleet.common.WatchService
import fleet.common.backend.ExternalLibraryRootEntity
import fleet.common.fs.fsService
import fleet.common.fs.watchService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.querySettingsKey
import fleet.common.topology.servingHostId
import fleet.frontend.filetree.WorkspaceTreeSettingsKeys
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.map
import fleet.kernel.rete.mapNotNull
import fleet.kernel.rete.queryNotNull
import fleet.kernel.rete.collect
import fleet.kernel.withEntities
import fleet.rpc.client.durable
import fleet.util.async.chunked
import fleet.util.logging.KLogger
import fleet.util.logging.logger
import fleet.util.serialization.SerializableRegex
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Reuses an existing FSRoot for the same service and Root so repeated calls create no duplicate
 * roots.
 */
internal fun ChangeScope.ensureFSRoot(fsd: FsService, root: Root): FSRoot =
    fsd.fsRoots().find { it.root == root } ?: FSRoot(fsd, root)

/**
 * Finds every FSRoot entity whose fsd attribute references this service.
 */
fun FsService.fsRoots(): Set<FSRoot> = lookup(FSRoot::fsd, this)

val FSEntry.expandable
    get() = this is FSDirectory

internal val logger: KLogger by lazy { logger<FSEntry>() }

/**
 * Branch order matters: an entry matching several of these types gets the first matching FileType.
 */
internal fun FSEntry.fileType(): FileType =
    when (this) {
        is FSSymlink -> FileType.Symlink
        is FSDirectory -> FileType.Directory
        is FSFile -> FileType.Regular
        else -> {
            logger.warn { "unknown FSEntry type $this" }
            FileType.Other
        }
    }

internal fun ChangeScope.FSDirectory(parent: FSDirectory, name: String, hidden: Boolean, caseSensitivity: Boolean): FSDirectory =
    newFSDirectory<FSDirectory>(parent, name, hidden, caseSensitivity)

internal fun ChangeScope.FSDirectorySymlink(
    parent: FSDirectory,
    name: String,
    hidden: Boolean,
    caseSensitivity: Boolean,
    target: FSEntry,
): FSDirectorySymlink =
    newFSDirectory<FSDirectorySymlink>(parent, name, hidden, caseSensitivity) {
        this.target = target
    }

/**
 * Each directory gets its own Mutex, which fetchDirectory locks around listing. alsoInit runs last
 * inside the same new block, so subtype fields are set together with the common ones.
 */
internal inline fun <reified D : FSDirectory> ChangeScope.newFSDirectory(
  parent: FSDirectory,
  name: String,
  hidden: Boolean,
  caseSensitivity: Boolean,
  crossinline alsoInit: D.() -> Unit = {},
): D =
  new(D::class) {
      this.name = name
      this.parent = parent
      // childByName finds entries by this key, so an entry with a wrong key cannot be reached by
      // name.
      this.key = parent.childKey(name)
      this.caseSensitivity = caseSensitivity
      this.hidden = hidden
      this.mutex = Mutex()
      alsoInit()
  }

/**
 * A root has no parent, which is where fileAddress stops climbing. Its case sensitivity comes from
 * the service, and new children inherit it.
 */
internal fun ChangeScope.FSRoot(fsd: FsService, root: Root): FSRoot =
    new(FSRoot::class) {
        this.fsd = fsd
        this.mutex = Mutex()
        this.root = root
        this.name = root.toString()
        this.hidden = false
        this.caseSensitivity = fsd.caseSensitivity
    }

val FSDirectory.children: Set<FSEntry>
    get() = lookup(FSEntry::parent, this)

// on case-insensitive file systems children are keyed by their lowercased name
internal fun FSDirectory.childKey(name: String): Pair<Int, String> =
    eid to if (caseSensitivity) name else name.lowercase()

/**
 * For example, in a case-insensitive directory with eid 7, both "Foo" and "foo" look up the key
 * (7, "foo").
 */
fun FSDirectory.childByName(name: String): FSEntry? =
    lookupOne(FSEntry::key, childKey(name))

/**
 * Returns null as soon as a component is missing or a non-directory is reached. With no components
 * it returns the receiver.
 */
fun FSEntry.childByRelativePath(vararg pathComponents: String): FSEntry? =
    pathComponents.fold<String, FSEntry?>(this) { cur, name ->
        (cur as? FSDirectory)?.childByName(name)
    }

/**
 * Only resolves entities that already exist and never creates or fetches anything. It returns null
 * if the service, root or any component is missing.
 */
fun entryByFileAddress(addr: FileAddress): FSEntry? =
    fsService(addr)?.let { fsd ->
        fsd.fsRoots().find { it.root == addr.path.root }?.let { fsr ->
            addr.path.components
                .fold<String, FSEntry?>(fsr) { cur, elementName -> (cur as? FSDirectory)?.childByName(elementName) }
        }
    }

/**
 * Names are collected from the leaf upward and then reversed: entry c under b under a gives [c, b,
 * a], then [a, b, c]. It throws if the top entry is not an FSRoot linked to a service.
 */
fun FSEntry.fileAddress(): FileAddress {
  val components: MutableList<String> = mutableListOf()
  
  var current: FSEntry = this
  while (current.parent != null) {
      components += current.name
      current = current.parent!!
  }
  val fsRoot = current as? FSRoot
  val fsService = fsRoot?.fsd
  if (fsRoot != null && fsService != null) {
    return FileAddress(fsService.servingHostId, ProtocolPath(fsRoot.root, components.reversed()))
  }
  throw IllegalArgumentException("Root is not linked to FSD")
}

/**
 * A root path only ensures its FSRoot. Otherwise missing parent directories are created, the
 * parent optionally gets a single-level fetch, and the existing child is returned. When no child
 * exists, file info is queried and the child is created; the result is null if the info is
 * unavailable.
 */
suspend fun reifyFsEntry(fsService: FsService, path: ProtocolPath, fetchParent: Boolean): FSEntry? =
  withEntities(fsService) {
    val hostId = fsService.servingHostId
    val parent = path.parent()
    if (parent == null) {
        logger.trace { "ensure FsRoot ${path.root} on $fsService" }
        change {
            ensureFSRoot(fsService, path.root)
        }
    }
    else {
        logger.trace { "reifyDirectoryPath $parent on $fsService" }
        val fsDirectory = change {
            reifyDirectoryPath(fsService, parent).also { dir ->
                if (fetchParent) {
                    scheduleFetching(dir, FetchRequest.FETCH_SINGLE_LEVEL)
                }
            }
        }
        withEntities(fsDirectory) {
            fsDirectory.childByName(path.name) ?: run {
                logger.trace { "reify ${FileAddress(hostId, path)}" }
                getFileInfoOrNull(fsService, path)?.let { info ->
                    change {
                        createOrUpdateChild(fsService, info, fsDirectory)
                    }
                }
            }
        }
    }
  }

/**
 * Missing directories inherit hidden and case sensitivity from their parent. The cast throws if an
 * existing component is not a directory.
 */
internal fun ChangeScope.reifyDirectoryPath(fsService: FsService, dirPath: ProtocolPath): FSDirectory =
    dirPath.components.fold(ensureFSRoot(fsService, dirPath.root) as FSDirectory) { curEntry, pathComponent ->
        curEntry.childByName(pathComponent) as FSDirectory? ?: FSDirectory(curEntry, pathComponent, curEntry.hidden, curEntry.caseSensitivity)
    }

/**
 * The entry may have been deleted before this change runs, hence the existence check.
 */
suspend fun scheduleFetching(entry: FSDirectory, fetchRequest: FetchRequest): Unit =
  change {
    if (entry.exists()) {
      scheduleFetching(entry, fetchRequest)
    }
  }

/**
 * The new request is merged with any existing one through FetchRequest.maxOf rather than simply
 * overwriting it.
 */
fun ChangeScope.scheduleFetching(entry: FSDirectory, fetchRequest: FetchRequest) {
    entry.fetchRequest = FetchRequest.maxOf(entry.fetchRequest, fetchRequest)
}

/**
 * A missing child is created. A child whose type changed is replaced. Otherwise the entity is kept
 * and only its name is refreshed.
 */
internal fun ChangeScope.createOrUpdateChild(fsService: FsService, childInfo: FileInfo, parentDir: FSDirectory): FSEntry {
  val child = parentDir.childByName(childInfo.name)
  return if (child == null) {
    createChildFsEntry(fsService, childInfo, parentDir)
  } else if (childInfo.fileType != child.fileType()) {
    logger.debug { "file type has changed from ${child.fileType()} to ${childInfo.fileType}" }
    // Grandchildren are detached before the old directory is deleted. If the replacement is a
    // directory they are reattached with keys recomputed, because a key embeds the parent's eid;
    // otherwise they are deleted.
    if (child is FSDirectory) {
      val childrenOfChild = lookup(FSEntry::parent, child)
      childrenOfChild.forEach { it.parent = null }
      delete(child)
      val newChild = createChildFsEntry(fsService, childInfo, parentDir)
      if (newChild is FSDirectory) {
        childrenOfChild.forEach {
          it.parent = newChild
          it.key = newChild.childKey(it.name)
        }
      } else {
        childrenOfChild.forEach {
          delete(it)
        }
      }
      newChild
    } else {
      delete(child)
      createChildFsEntry(fsService, childInfo, parentDir)
    }
  } else {
    // Names can differ under an equal key only in a case-insensitive directory, for example
    // "readme" becoming "README".
    if (childInfo.name != child.name) {
      child.name = childInfo.name
    }
    child
  }
}

/**
 * Checks run in order: a directory, then a symlink to a directory, then any other symlink, then a
 * plain file. A broken symlink gets a null target. Missing attributes default to not hidden and
 * case-sensitive.
 */
internal fun ChangeScope.createChildFsEntry(fsService: FsService, childInfo: FileInfo, parentDir: FSDirectory): FSEntry {
    val symlinkTarget = childInfo.symlinkTarget
    return if (childInfo.isDirectory()) {
        FSDirectory(parentDir, childInfo.name, childInfo.attributes?.isHidden ?: false, childInfo.attributes?.caseSensitivity ?: true)
    } else if (symlinkTarget is SymlinkTarget.Target && symlinkTarget.attributes.isDirectory) {
        FSDirectorySymlink(
            parentDir,
            childInfo.name,
            childInfo.attributes?.isHidden ?: false,
            childInfo.attributes?.caseSensitivity ?: true,
            getSymlinkTargetEntry(fsService, symlinkTarget.path, symlinkTarget.attributes)
        )
    } else if (symlinkTarget != null) {
        new(FSFileSymlink::class) {
            name = childInfo.name
            parent = parentDir
            key = parentDir.childKey(childInfo.name)
            hidden = childInfo.attributes?.isHidden ?: false
            target = when (symlinkTarget) {
                is SymlinkTarget.Target -> getSymlinkTargetEntry(fsService, symlinkTarget.path, symlinkTarget.attributes)
                is SymlinkTarget.Broken -> null
            }
        }
    } else {
        new(FSFile::class) {
            name = childInfo.name
            parent = parentDir
            key = parentDir.childKey(childInfo.name)
            hidden = childInfo.attributes?.isHidden ?: false
        }
    }
}

/**
 * Reifies the target's parent chain and creates or updates the target entry from its attributes,
 * so a symlink can create entities outside the watched tree. A target with no parent resolves to
 * its FSRoot.
 */
internal fun ChangeScope.getSymlinkTargetEntry(fsService: FsService, target: ProtocolPath, attributes: FileAttributes): FSEntry {
  val targetParentPath = target.parent()
  return if (targetParentPath != null) {
    val targetParentDir = reifyDirectoryPath(fsService, targetParentPath)
    val fileInfo = FileInfo(target.name, attributes.fileType, null, attributes)
    createOrUpdateChild(fsService, fileInfo, targetParentDir)
  } else {
    ensureFSRoot(fsService, target.root)
  }
}

/**
 * Without its own request, a directory is fetched when an ancestor has FETCH_WHILE_SINGLE_CHILD.
 * The climb starts at the parent and continues upward only past directories whose singleChild is
 * set. For a/b/c, c checks b, and checks a only if b has a singleChild.
 */
fun shouldFetch(fsDirectory: FSDirectory): Boolean =
    when (fsDirectory.fetchRequest) {
        null ->
            generateSequence(fsDirectory.parent) { it.takeIf { it.singleChild != null }?.parent }
                .any {
                    it.fetchRequest == FetchRequest.FETCH_WHILE_SINGLE_CHILD
                }
        FetchRequest.FETCH_SINGLE_LEVEL -> true
        FetchRequest.FETCH_WHILE_SINGLE_CHILD -> true
    }

/**
 * Each exclude glob is converted to a regex and the results are joined with "|", so a path
 * matching any one of them is excluded, ignoring case.
 */
internal fun fileTreeSettings(fileAddress: FileAddress): FilesTreeSettings {
  val excludes = SerializableRegex(
    querySettingsKey(WorkspaceTreeSettingsKeys.exclude, fileAddress).joinToString("|", transform = GlobExcludeToRegex),
    RegexOption.IGNORE_CASE
  )
  return FilesTreeSettings(querySettingsKey(WorkspaceTreeSettingsKeys.compactDirectories, fileAddress), excludes)
}

fun ContributionScope.frontendFsWorkers() {
  // Each shared workspace root address is resolved to a file service through LookupFsForDirAddress
  // before WorkspaceRootReifier runs on it; addresses that resolve to null are skipped.
  worker("fs workspace root for shared workspace root") {
    each(SharedWorkspaceRootEntity)
      .map { it.fileAddress }
      .mapNotNull(LookupFsForDirAddress)
      .launchOnEach { WorkspaceRootReifier()(it) }
  }
  // Only directories that pass shouldFetch and whose address resolves to both a file service and a
  // watch service are watched.
  worker("watch fs dirs") {
    each<FSDirectory>()
      .filter { shouldFetch(it) }
      .mapNotNull { directory ->
        val address = directory.fileAddress()
        val fsd = fsService(address)
        val watch = watchService(address)
        if (fsd != null && watch != null) Triple(directory, address.path, fsd to watch) else null
      }
      .launchOnEach { (directory, dirPath, services) ->
        // Each listing the directory holds, with the tree's settings, becomes its children.
        val reconciler = ChildrenReconciler(directory, services.first, dirPath)
        // Feeds the reconciler each non-null pair of stored listing and current settings that the
        // query yields.
        launch { queryNotNull { directory.fetchResult?.let { it to fileTreeSettings(directory.fileAddress()) } }.collect { reconciler(it) } }
        watchDirectoryAndFetchUpdates(services.first, services.second, directory, dirPath)
      }
  }
  // When a file service entity is present, each of its known roots gets a single-level fetch
  // request.
  worker("fs roots for fs service") {
    launchOnEachEntity<FsService> { fsd ->
      change {
        fsd.fsRoots().forEach { scheduleFetching(it, FetchRequest.FETCH_SINGLE_LEVEL) }
      }
    }
  }
  // Library roots are reified with fetchParent set, so their parent directory is scheduled for a
  // single-level listing.
  worker("watch external libraries") {
    each<ExternalLibraryRootEntity>()
      .mapNotNull { libraryRoot ->
        fsService(libraryRoot.fileAddress)?.let { fsd -> fsd to libraryRoot.fileAddress.path }
      }
      .launchOnEach { (fsd, path) ->
        reifyFsEntry(fsd, path, fetchParent = true)
      }
  }
}

/**
 * Listed names are filtered by the exclude regex against "dirPath/name". Entries missing from the
 * filtered listing are deleted, and all listed entries are then created or updated. singleChild is
 * set only when compaction is on and exactly one entry remains; with two or more, or with
 * compaction off, it becomes null.
 */
internal fun ChangeScope.reconcileChildren(
    fsService: FsService,
    directory: FSDirectory,
    dirPath: ProtocolPath,
    settings: FilesTreeSettings,
    children: Map<Pair<Int, String>, FileInfo>,
) {
    val dirPathString = dirPath.joinToString('/')
    val newChildren = children.filter { (_, fileInfo) ->
        !settings.excludes.regex.matches("$dirPathString/${fileInfo.name}")
    }
    directory.children.forEach { fsEntry ->
        val key = fsEntry.key
        if (!newChildren.containsKey(key)) {
            logger.trace { "child removed on FS: ${directory.fileAddress()}" }
            delete(fsEntry)
            return@forEach
        }
        val info = newChildren[key]
        // an entry whose kind (directory or not) differs from the listing is recreated
        if (info == null || info.isDirectoryOrDirectorySymlink() != (fsEntry is FSDirectory)) {
            logger.trace { "child is going to be replaced by symlink: ${directory.fileAddress()}" }
            delete(fsEntry)
        }
    }
    // Entries deleted above are recreated here with their new kind.
    val newFsEntries = newChildren.map { (_, fileInfo) -> createOrUpdateChild(fsService, fileInfo, directory) }
    directory.singleChild = if (settings.compactChildren) newFsEntries.singleOrNull() else null
}

internal suspend fun watchDirectoryAndFetchUpdates(
    fsService: FsService,
    watchService: WatchService,
    directory: FSDirectory,
    dirPath: ProtocolPath,
) {
  // An initial listing is taken before the watch is opened.
  durable {
    logger.trace { "watch directory ${FileAddress(fsService.servingHostId, dirPath)}" }
    fetchDirectory(fsService, directory, dirPath)
    (watchService as WatchApi).watch(dirPath, Int.MAX_VALUE).consume {
      // Listing again once the watch is open covers changes made between the first listing and the
      // start of the watch.
      var fetchResult = fetchDirectory(fsService, directory, dirPath)
      val reloadEvents = channelFlow<Unit> {
        // a failed listing is repeated once the watch is set up
        if (fetchResult is RpcResult.Failure) {
          send(Unit)
        }
      }
      // Watch events are batched and their content dropped, so each chunk triggers a single
      // relisting.
      val watchEvents = consumeAsFlow()
        .chunked()
        .map { }
      merge(watchEvents, reloadEvents).collect {
        // A failed listing is skipped, leaving the current children as they are.
        val children = fetchDirectory(fsService, directory, dirPath).getOrNull()
        if (children != null) {
          change {
            // The directory may have been deleted while the listing ran.
            if (directory.exists()) {
              reconcileChildren(fsService, directory, dirPath, fileTreeSettings(directory.fileAddress()), children)
            }
          }
        }
      }
    }
  }
}

/**
 * The per-directory mutex serializes listings, so each result is stored in fetchResult before the
 * next listing starts.
 */
internal suspend fun fetchDirectory(
    fsService: FsService,
    directory: FSDirectory,
    dirPath: ProtocolPath,
): RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError> =
    directory.mutex.withLock {
        val children = listDirectory(fsService, directory, dirPath)
        change {
            directory.fetchResult = children
        }
        children
    }

/**
 * Results are keyed with childKey, matching the FSEntry.key values that reconcileChildren compares
 * against.
 */
internal suspend fun listDirectory(
    fsService: FsService,
    directory: FSDirectory,
    path: ProtocolPath
): RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError> =
    with((fsService as FsApi).listDirectory(path, true)) {
        when (this) {
            is RpcResult.Failure -> RpcResult.failure(this.error)
            is RpcResult.Success ->
                RpcResult.success(
                    this.value
                        .associateBy { directory.childKey(it.name) }
                        .toPersistentMap()
                )
        }
    }

/**
 * For a symlink, the path is canonicalized and the target's attributes are read. Missing target
 * attributes yield Broken. A failed canonicalization leaves the target null, so createChildFsEntry
 * treats the entry as a directory or a plain file according to its own type.
 */
internal suspend fun getFileInfoOrNull(fsService: FsService, path: ProtocolPath): FileInfo? =
    (fsService as FsApi).fileAttributesOrNull(path)?.let { attributes ->
        val canonicalTo = if (attributes.isSymlink) {
            fsService.canonicalize(path).getOrNull()
        } else null
        val target = if (canonicalTo != null) {
            fsService.fileAttributesOrNull(canonicalTo, true)?.let { SymlinkTarget.Target(canonicalTo, it) } ?: SymlinkTarget.Broken
        }
        else null
        FileInfo(path.name, attributes.fileType, target, attributes)
    }
