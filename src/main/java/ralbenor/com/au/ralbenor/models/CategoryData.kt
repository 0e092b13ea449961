/*
 * Nested data classes describe a list of categories, each carrying show summaries, with self, next
 * and prev links at the outer and category levels. Each show summary decides how it is shown from
 * its templates and links through isNative and isWeb, which never both return true because they
 * test the same found template.
 */
package ralbenor.com.au.ralbenor.models

data class CategoryData(
        val data: OuterData
) {
    data class OuterData(
        val categories: List<Category>?,
        val links: SNPlinks?

    ) {

        data class Category(
                val data: Data?
        ) {

            data class Data (
                val name: String?,
                val showSummaries: List<ShowSummary>?,
                val links: SNPlinks?
            ) {

                data class ShowSummary(
                        val name: String,
                        val locations: List<String>?,
                        val firstPerformanceDate: String?,
                        val lastPerformanceDate: String?,
                        val templates: List<String>?,
                        val links: Links
                ) {

                    data class Links (
                            val basic: String?,
                            val web: String?,
                            val image: String?,
                            val exhibition: String?
                    )

                    companion object {
                        private const val TEMPLATE_NATIVE = "basic"
                        private const val TEMPLATE_WEB = "web"
                    }

                    /**
                     * The first template equal to "basic" or "web" wins, so templates ["web",
                     * "basic"] give false here even when links.basic is set. Null templates or no
                     * match give false from both this and isWeb, and a matching template with a
                     * null or empty link also gives false.
                     */
                    fun isNative() : Boolean {
                        val template = templates?.find { it == TEMPLATE_NATIVE || it == TEMPLATE_WEB }
                        return template == TEMPLATE_NATIVE && !links.basic.isNullOrEmpty()
                    }

                    fun isWeb() : Boolean {
                        val template = templates?.find { it == TEMPLATE_NATIVE || it == TEMPLATE_WEB }
                        return template == TEMPLATE_WEB && !links.web.isNullOrEmpty()
                    }

                }

            }

        }

        data class SNPlinks(
                val self: String?,
                val next: String?,
                val prev: String?
        )

    }
}
