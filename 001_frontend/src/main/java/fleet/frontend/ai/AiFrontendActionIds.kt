package fleet.frontend.ai

import noria.model.ActionId

/** The ids of the AI assistant's actions, which menus and editor actions refer to. */
enum class AiFrontendActionIds(val id: ActionId) {
  aiProjectChatTab(ActionId("ai/project-chat-tab")),
  askAboutCode(ActionId("ai/ask-about-code")),
  explainSelectedCode(ActionId("ai/explain-selected-code")),
  findError(ActionId("ai/find-error")),
  generateDocumentation(ActionId("ai/generate-documentation")),
  generateUnitTests(ActionId("ai/generate-unit-tests")),
  loginOrRegister(ActionId("ai/login-or-register")),
  newAssistantTool(ActionId("ai/new-assistant-tool")),
  toggleAiCompletion(ActionId("ai/toggle-ai-completion")),
  toggleInlineAiPrompt(ActionId("ai/toggle-inline-ai-prompt")),
}
