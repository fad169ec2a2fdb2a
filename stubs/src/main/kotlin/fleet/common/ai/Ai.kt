// Stand-in for the host's AI assistant presence checks (fleet.common.ai): no assistant is installed here.
package fleet.common.ai

/** Whether an AI assistant is installed: none is. */
fun aiPresent(): Boolean = false

/** Whether a workspace can be made from an AI project template: not without an assistant. */
fun aiProjectTemplateAvailable(): Boolean = false
