package fleet.frontend.navigation

// Empty lambda whose class identifies the logger used when downloading a file
private val FileDownloadLogger: () -> Unit = {}
