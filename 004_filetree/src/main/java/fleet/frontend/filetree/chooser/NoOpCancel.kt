package fleet.frontend.filetree.chooser

// Default cancel handler of the custom file dialog.
internal object NoOpCancel : () -> Unit {
    /**
     * Doing nothing means closing without confirming has no side effect.
     */
    override fun invoke() { }
}
