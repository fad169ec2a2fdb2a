package fleet.frontend.debug

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key

import noria.ui.components.split.SplitState

internal object DebugSplitKeys {
  /**
   * Split between Processes and Threads panes
   */
  object ProcessesToThreadsVertical : Key<SplitState, SharedInitialValuesDomain>
  /**
   * Each orientation has its own key, so vertical and horizontal layouts keep separate SplitState.
   */
  object ProcessesToThreadsHorizontal : Key<SplitState, SharedInitialValuesDomain>

  /**
   * Split between Threads and Variables panes
   */
  object ThreadsToVariablesVertical : Key<SplitState, SharedInitialValuesDomain>
  object ThreadsToVariablesHorizontal : Key<SplitState, SharedInitialValuesDomain>

}
