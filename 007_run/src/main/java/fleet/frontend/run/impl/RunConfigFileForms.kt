package fleet.frontend.run.impl

import fleet.api.FileAddress

/** Whether [this] is a run configuration file, in the property form some callers read. */
val FileAddress.isRunConfig: Boolean
  @JvmName("isRunConfigFile") get() = isRunConfig()

/** Whether [fileAddress] is a run configuration file, in the form with an argument. */
@JvmName("isRunConfigOf")
fun isRunConfig(fileAddress: FileAddress): Boolean = fileAddress.isRunConfig()
