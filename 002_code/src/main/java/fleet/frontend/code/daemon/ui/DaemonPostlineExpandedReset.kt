package fleet.frontend.code.daemon.ui

// Collapses the expanded state regardless of its current value.
internal object DaemonPostlineExpandedReset : (Boolean) -> Boolean {
  /**
   * Handed to StateCell.update; the previous value is ignored.
   */
  override fun invoke(expanded: Boolean): Boolean = false
}
