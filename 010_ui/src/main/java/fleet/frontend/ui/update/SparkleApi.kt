package fleet.frontend.ui.update

import fleet.api.Os

class SparkleApi private constructor() {
  // Exported from JNI Library
  private external fun init()

  external fun checkForUpdates()

  companion object {
    /**
     * @return an instance of [SparkleApi] on MacOS, or `null` on all other OSes. This can be checked via [isSupported].
     */
    val instance: SparkleApi? by lazy {
      val libPath = System.getProperty("jni.library.path")
      when (Os.local()) {
        Os.Macos -> {
          val libraryFileName = "libsparkle_fleet.dylib"
          // Loaded before SparkleApi() so the native init called from the constructor can resolve;
          // lazy does this on first access only.
          System.load("${libPath}/${libraryFileName}")
          SparkleApi()
        }
        else -> null
      }
    }

    /**
     * Checks whether the [SparkleApi] is supported on the [local OS][Os.local].
     *
     * @return `true` on MacOS, `false` on all other OSes.
     */
    fun isSupported(): Boolean =
      Os.local() == (Os.Macos)
  }

  /**
   * Runs on construction, so any instance handed out has already called native init.
   */
  init {
    init()
  }
}
