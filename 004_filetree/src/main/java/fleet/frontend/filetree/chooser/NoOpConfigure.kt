package fleet.frontend.filetree.chooser

// Default init block of the custom file dialog.
internal object NoOpConfigure : (FileDialogEntity) -> Unit {
    /**
     * Leaves every default set by DialogSetup as it is.
     */
    override fun invoke(fileDialogEntity: FileDialogEntity) { }
}
