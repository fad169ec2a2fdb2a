/*
 * Restores the saved window layout at startup inside a child job launched with
 * layoutRecoveryLaunchBlock. The stored layout is read from local storage under key 29, then 19,
 * then 18. It is parsed, parse errors are logged, and older formats are migrated forward.
 * Non-empty results go to recoverWindows inside a tracing span. If nothing was restored, a
 * non-supervisor process instead opens default Files and Search windows, and
 * scheduleStartupActivityRelease runs last in every non-throwing path.
 */
package fleet.frontend.layout.recovery

import fleet.dock.api.LocalStorage
import fleet.dock.api.getString
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.icons.IconKeys
import fleet.frontend.isSupervisor
import fleet.frontend.navigation.NavigationThunkParameters
import fleet.frontend.navigation.toNavigationParameters
import fleet.frontend.navigation.update
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.reporting.PerformanceReports
import fleet.kernel.change
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.frontend.api.WorkspaceTreeLocation
import fleet.navigation.frontend.api.workspaceTreeViewTypeId
import fleet.tracing.spannedScope
import fleet.util.async.catching
import fleet.util.async.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

suspend fun CoroutineScope.recoverLayoutInScope(
    localStorage: LocalStorage,
    startupReportContext: PerformanceReports.StartupReportContext,
) {
    val recoverLayouts = launch { layoutRecoveryLaunchBlock() }
    use(recoverLayouts) {
        // Newest stored layout format first; older formats are migrated up to the current one.
        val states = localStorage.getString(LayoutRecovery.localStorageKey29)
            ?.let { state ->
                catching {
                    // The chain only falls back to an older key when this key is absent; a present
                    // but unparseable value produces a failure Result, which is non-null and ends
                    // the elvis chain.
                    parseLayoutState29(state)
                }.also { result ->
                    if (result.isFailure) {
                        // The non-null assertion holds because exceptionOrNull is non-null for a
                        // failed Result.
                        LayoutRecovery.logger.error(result.exceptionOrNull()!!, "failed to parse layout state")
                    }
                }
            }
            ?: localStorage.getString(LayoutRecovery.localStorageKey19)?.let { state ->
                catching {
                    parseLayoutState19(state)
                }.also { result ->
                    if (result.isFailure) {
                        LayoutRecovery.logger.error(result.exceptionOrNull()!!, "failed to parse layout state")
                    }
                }.map { windows ->
                    windows.map { window ->
                        migration19(window)
                    }
                }
            }
            ?: localStorage.getString(LayoutRecovery.localStorageKey18)?.let { state ->
                catching {
                    // The 1.8 format is migrated twice, first by migration18 and then by
                    // migration19, so it reaches the same shape as the other branches.
                    parseLayoutState18(state)
                }.also { result ->
                    if (result.isFailure) {
                        LayoutRecovery.logger.error(result.exceptionOrNull()!!, "failed to parse 1.8 layout state")
                    }
                }.map { windows ->
                    windows.map { window ->
                        migration18(window)
                    }
                }.map {
                    it.map { window ->
                        migration19(window)
                    }
                }
            }

        // Three cases fall through to defaults: no stored key (null), a parse failure, or a parsed
        // but empty window list.
        val statesRecovered = if (states?.isSuccess == true) {
            val windows = states.getOrThrow()
            if (windows.isNotEmpty()) {
                spannedScope("recover windows") {
                    recoverWindows(windows, startupReportContext)
                }
            } else null
        } else null

        // Nothing could be restored: open the default Files and Search windows.
        if (statesRecovered == null || statesRecovered.isFailure) {
            // A supervisor process gets no default windows even when nothing was restored.
            if (!isSupervisor()) {
                // The child of the current job is handed to the Files window and completed
                // immediately after its creating change block returns.
                val windowLetter = Job(coroutineContext.job)
                val workspaceTreeParams = toNavigationParameters(
                    viewLocation = ViewLocation(viewType = workspaceTreeViewTypeId, specificViewLocation = WorkspaceTreeLocation.None),
                    serializer = WorkspaceTreeLocation.serializer()
                ).update {
                    this[NavigationThunkParameters.displayName] = "Files"
                    this[NavigationThunkParameters.iconKey] = IconKeys.folder.name
                }
                // The created Files window is kept and passed to the Search window's creation, so
                // these two change blocks must stay in this order.
                val toolWindow = change {
                    createWorkspaceTreeWindow(
                        workspaceTreeParams,
                        windowLetter,
                        startupReportContext,
                    )
                }
                windowLetter.complete()

                val textSearchTreeParams = toNavigationParameters(
                    viewLocation = ViewLocation(viewType = textSearchViewType, specificViewLocation = TextSearchLocation(TextSearchQuery(), null, SearchMode.FIND, false)),
                    serializer = TextSearchLocation.serializer()
                ).update {
                    this[NavigationThunkParameters.displayName] = "Search"
                    this[NavigationThunkParameters.iconKey] = IconKeys.search.name
                }
                change {
                    createTextSearchWindow(
                        textSearchTreeParams,
                        startupReportContext,
                        toolWindow
                    )
                }
            }
        }

        // This is reached after both the recovered path and the default-window path.
        scheduleStartupActivityRelease()
    }
}
