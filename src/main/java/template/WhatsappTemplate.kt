/*
 * Holds one template's fields. categoryApi defaults to category, and language, status and
 * createdTime have fixed defaults.
 */
package template

data class WhatsappTemplate(
  val id: String,
  val name: String,
  val category: String,
  val categoryApi: String = category,
  val content: String,
  val language: String = "en",
  val status: String = "Approved",
  val createdTime: String = "",
  val templateId: String,
  val json: String
)
