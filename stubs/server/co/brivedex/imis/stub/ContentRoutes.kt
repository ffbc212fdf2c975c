// Server stand-in (see StubServer): the blog, the club's gifts and surveys; not part of the app.
package co.brivedex.imis.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Blog categories and posts (seed "blog"), gift groups and gifts (seed "gifts") and surveys with
 * their questions (seed "surveys"). Lists filter and page as asked; answers sent are checked
 * against the survey's questions and kept.
 */
internal class ContentRoutes(private val seed: JsonObject) {
    /** Each accepted submission, `{survey_id, answers}`, oldest first. */
    val surveyAnswers = mutableListOf<JsonObject>()

    private fun list(key: String, sub: String? = null): List<JsonObject> {
        val node = seed[key] ?: return emptyList()
        val array = if (sub == null) node.jsonArray else node.jsonObject[sub]?.jsonArray.orEmpty()
        return array.map { it.jsonObject }
    }

    private fun only(item: JsonObject, vararg keys: String) = JsonObject(item.filterKeys { it in keys })

    /** `{items: page of [items], last_page}`; [page] is 1-based. */
    private fun paged(req: Request, name: String, items: List<JsonObject>): Reply {
        val per = req.query["per_page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val page = req.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val slice = items.drop((page - 1) * per).take(per)
        return ok(obj(name to JsonArray(slice), "last_page" to maxOf(1, (items.size + per - 1) / per)))
    }

    private fun matches(item: JsonObject, query: String?) =
        query.isNullOrBlank() || item.str("title").orEmpty().contains(query.trim(), ignoreCase = true)

    private fun postItem(post: JsonObject) = only(post, "id", "title", "image", "summary", "created_at")

    fun register(route: (String, String, (Request) -> Reply) -> Unit) {
        route("GET", "/api/blog/page") { req ->
            val parent = req.query["category_id"]?.toIntOrNull()
            ok(obj("categories" to JsonArray(list("blog", "categories").filter { it.int("parent_id") == parent }.map {
                only(it, "id", "title", "image")
            })))
        }
        route("GET", "/api/blog/posts") { req ->
            val ids = req.query["category_ids"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
            val posts = list("blog", "posts")
                .filter { p -> ids.isEmpty() || p.ints("category_ids").any { it in ids } }
                .filter { matches(it, req.query["title"]) }
                .sortedByDescending { it.str("created_at") }
            paged(req, "posts", posts.map(::postItem))
        }
        route("GET", "/api/blog/posts/{postId}") { req ->
            val posts = list("blog", "posts")
            val post = posts.firstOrNull { it.int("id") == req.pathParams["postId"]?.toIntOrNull() }
                ?: return@route fail(404, "مطلب یافت نشد")
            val ids = post.ints("category_ids")
            // Related: the other posts that share a category with this one.
            val related = posts.filter { p -> p !== post && p.ints("category_ids").any { it in ids } }
            ok(JsonObject(postItem(post) + mapOf(
                "content" to (post["content"] ?: JsonPrimitive("")),
                "categories" to JsonArray(list("blog", "categories").filter { it.int("id") in ids }.map { only(it, "id", "title", "image") }),
                "related_posts" to JsonArray(related.map(::postItem)),
            )))
        }
        route("GET", "/api/gifts/groups") { ok(JsonArray(list("gifts", "groups"))) }
        route("GET", "/api/gifts") { req ->
            val group = req.query["group_id"]?.toIntOrNull()
            val gifts = list("gifts", "items").filter { (group == null || it.int("group_id") == group) && matches(it, req.query["title"]) }
            paged(req, "gifts", gifts)
        }
        route("GET", "/api/surveys") { ok(JsonArray(list("surveys").map { only(it, "id", "title", "description") })) }
        route("GET", "/api/surveys/{surveyId}/questions") { req ->
            val survey = list("surveys").firstOrNull { it.int("id") == req.pathParams["surveyId"]?.toIntOrNull() }
                ?: return@route fail(404, "نظرسنجی یافت نشد")
            ok(survey["questions"])
        }
        route("POST", "/api/surveys/{surveyId}/answers") { req ->
            val surveyId = req.pathParams["surveyId"]?.toIntOrNull()
            val survey = list("surveys").firstOrNull { it.int("id") == surveyId } ?: return@route fail(404, "نظرسنجی یافت نشد")
            val answers = (req.json?.get("answers") as? JsonArray).orEmpty().map { it.jsonObject }
            val byQuestion = answers.associate { it.int("question_id") to it.str("answer").orEmpty().trim() }
            val questions = (survey["questions"] as? JsonArray).orEmpty().map { it.jsonObject }
            if (byQuestion.keys.any { id -> questions.none { it.int("id") == id } }) return@route fail(400, "پرسش نامعتبر است")
            questions.forEach { q ->
                val answer = byQuestion[q.int("id")].orEmpty()
                val required = q.str("type") == "dropdown" || q.str("type") == "textarea"
                if (required && answer.isEmpty()) return@route fail(400, "به همهٔ پرسش‌ها پاسخ دهید")
                if (q.str("type") == "dropdown" && answer !in q.strings("options")) return@route fail(400, "گزینهٔ نامعتبر")
            }
            surveyAnswers += obj("survey_id" to surveyId, "answers" to JsonArray(answers))
            ok(null, "پاسخ‌های شما ثبت شد")
        }
    }
}
