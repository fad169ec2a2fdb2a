package fleet.frontend.document

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.OpenMode
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.document.DocumentFileEntity
import fleet.frontend.ApplicationEntity
import fleet.frontend.editor.actions.registerEnsureNewLineHookEntity
import fleet.frontend.editor.actions.registerTrimWhitespaceHookEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.api.Os
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/** The save contributions that FrontendPlugin.load makes, loaded through the kernel's plugin host as the start loads plugins. */
private class SaveContributions : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = SaveContributions

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerTrimWhitespaceHookEntity()
    registerEnsureNewLineHookEntity()
    saveDocumentQueue()
  }
}

class SaveDocumentTest {
  @Test
  fun `saving trims trailing whitespace and ends the file with a newline`() = runBlocking {
    val local = HostId("local")
    change {
      new(ApplicationEntity::class) {
        hostId = local
        localServicesHostId = local
      }
      localDocumentApiExt()
    }
    PluginHost.load(SaveContributions())
    val path = Files.createTempFile("save", ".txt")
    Files.writeString(path, "fun a() {  \n\treturn 1\t\n}")
    val address = FileAddress(local, ProtocolPath.of(path.toString(), Os.local()))
    val opened = findDocumentApi(address).openTextFile(address) as RpcResult.Success
    val file = lookupOne(DocumentFileEntity::fileAddress, address)!!
    saveFileInvokeHooks(file.document!!, file, OpenMode.Create, ignoreConflicts = false, invokeHooks = true)
    withTimeout(10_000) {
      while (Files.readString(path) != "fun a() {\n\treturn 1\n}\n") delay(20)
    }
    assertEquals("fun a() {\n\treturn 1\n}\n", Files.readString(path), "document ${opened.value}")
  }
}
