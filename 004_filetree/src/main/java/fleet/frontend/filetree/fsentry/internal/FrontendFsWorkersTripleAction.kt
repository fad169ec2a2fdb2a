/*
 * Serves one directory for the frontend tree. It starts file watching on the serving host in a
 * child coroutine. It then reacts to the directory's file items together with the tree settings
 * for that host and path.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.ProtocolPath
import fleet.common.FsService
import fleet.common.WatchService
import fleet.common.topology.service
import fleet.common.topology.servingHostId
import fleet.kernel.rete.collect
import fleet.kernel.rete.getOne
import fleet.kernel.rete.product
import fleet.kernel.rete.query
import fleet.kernel.rete.queryOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FrontendFsWorkersTripleAction
  : suspend (CoroutineScope, Triple<FsService, ProtocolPath, FSDirectory>) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, triple: Triple<FsService, ProtocolPath, FSDirectory>) {
    val (fs, serviceAwarePath, fsEntity) = triple

    if (logger.isDebugEnabled) {
      logger.debug("Start serving ${fsEntity.name} with eid ${fsEntity.eid}")
    }

    val servingHostId = fs.servingHostId
    // The !! throws if the serving host offers no WatchService, before any watching or collecting
    // starts.
    val watchService = fs.servingHost.service<WatchService>()!!

    // Launched in scope so that the watch calls do not hold up the collect below.
    scope.launch {
          watchLocalFileTree(serviceAwarePath, WatchEventsFilter(), watchService = watchService)
          fs.watch(serviceAwarePath, WatchEventsFilter())
    }

    val filesTreeSettingsQuery = query { filesTreeSettings(servingHostId, serviceAwarePath) }

    // For each pair the product emits, made of the directory's file items and the settings entry,
    // a FrontendFileItemAssoc is built.
    collect(
      product(
        queryOf(fsEntity).getOne(FSDirectory::fileItems),
        filesTreeSettingsQuery
      )
    ) { (fileItems, filesTreeSettingsEntry) ->
        val filesTreeSettings = filesTreeSettingsEntry.asEntity()
        FrontendFileItemAssoc(fileItems, fs, serviceAwarePath, filesTreeSettings)
    }
  }
}
