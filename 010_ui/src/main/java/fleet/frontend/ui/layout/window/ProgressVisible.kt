package fleet.frontend.ui.layout.window

@NoriaClosure
private object ProgressVisible : () -> Boolean {
  /**
   * Always returns false, whatever the state or input.
   */
  @NoriaClosure
  override fun invoke(): Boolean {
    return false
  }
}
