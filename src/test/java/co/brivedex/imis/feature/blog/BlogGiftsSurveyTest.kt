/*
 * Covers three content features against the stub server. Blog posts and gifts are read through
 * their view models' paged flows, which PagedItems collects on a main scope. The blog post detail
 * and the survey are driven through their Compose routes. Each test resets the stub first, so the
 * seeded categories, posts, groups, gifts and questions are the same every run.
 */
package co.brivedex.imis.feature.blog

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import co.brivedex.imis.core.designsystem.R
import co.brivedex.imis.core.network.call.ApiEnvelopeReader
import co.brivedex.imis.core.network.error.NetworkErrorMapper
import co.brivedex.imis.core.ui.snackbar.LocalImisSnackbar
import co.brivedex.imis.core.ui.snackbar.rememberImisSnackbarController
import co.brivedex.imis.feature.blog.data.di.BlogNetworkModule
import co.brivedex.imis.feature.blog.data.repository.DefaultBlogRepository
import co.brivedex.imis.feature.blog.domain.usecase.GetBlogPostsUseCase
import co.brivedex.imis.feature.blog.presentation.BlogPostDetailViewModel
import co.brivedex.imis.feature.blog.presentation.BlogUiEvent
import co.brivedex.imis.feature.blog.presentation.BlogViewModel
import co.brivedex.imis.feature.blog.ui.BlogPostDetailRoute
import co.brivedex.imis.feature.gifts.data.di.GiftsNetworkModule
import co.brivedex.imis.feature.gifts.data.repository.DefaultGiftsRepository
import co.brivedex.imis.feature.gifts.domain.usecase.GetGiftGroupsUseCase
import co.brivedex.imis.feature.gifts.domain.usecase.GetGiftsUseCase
import co.brivedex.imis.feature.gifts.presentation.GiftsUiEvent
import co.brivedex.imis.feature.gifts.presentation.GiftsViewModel
import co.brivedex.imis.feature.survey.data.di.SurveyNetworkModule
import co.brivedex.imis.feature.survey.data.repository.DefaultSurveyRepository
import co.brivedex.imis.feature.survey.domain.usecase.GetSurveyQuestionsUseCase
import co.brivedex.imis.feature.survey.domain.usecase.SubmitSurveyAnswersUseCase
import co.brivedex.imis.feature.survey.presentation.SurveyViewModel
import co.brivedex.imis.feature.survey.ui.SurveyRoute
import co.brivedex.imis.testing.AppGraph
import co.brivedex.imis.testing.PagedItems
import co.brivedex.imis.testing.ServerBackedTest
import co.brivedex.imis.testing.awaitUntil
import co.brivedex.imis.testing.control
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlogGiftsSurveyTest : ServerBackedTest() {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val graph = AppGraph(context)
    /**
     * One envelope reader is shared by the blog and gifts repositories.
     */
    private val reader = ApiEnvelopeReader(NetworkErrorMapper(), graph.json)
    private val blog = DefaultBlogRepository(BlogNetworkModule.provideBlogApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper())
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun reset() {
        control("POST", "/stub/reset")
    }

    @After
    fun close() = scope.cancel()

    /**
     * Uses fetchSemanticsNodes rather than an assertion, so waitUntil can poll it without it
     * throwing.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun pickingACategoryListsOnlyItsPostsAndAQueryNarrowsThem() {
        val vm = BlogViewModel(GetBlogPostsUseCase(blog), blog)
        // PagedItems collects the view model's paged posts on the test scope, and the waits
        // compare its loaded ids.
        val posts = PagedItems(vm.posts, scope)
        vm.loadCategories()
        awaitUntil { vm.state.value.isCategoriesLoaded }
        assertEquals(listOf("آشپزی", "سلامت و تغذیه"), vm.state.value.categories.map { it.title })

        // Category 2 must list posts 4 and 3, in that order, and the query then narrows them to
        // post 4.
        vm.onEvent(BlogUiEvent.CategoryClicked(2, "سلامت و تغذیه"))
        awaitUntil { posts.loaded().map { it.id } == listOf(4, 3) }
        vm.onEvent(BlogUiEvent.QueryChanged("برنج"))
        awaitUntil { posts.loaded().map { it.id } == listOf(4) }
    }

    @Test
    fun aPostOpensWithItsRelatedPostsAndCategories() {
        // Records both callbacks in click order: a post id as an Int, and a category click as a
        // title paired with its ids.
        val opened = mutableListOf<Any>()
        compose.setContent {
            BlogPostDetailRoute(
                postId = 3,
                onBack = {},
                onOpenPost = { opened += it },
                onOpenCategory = { title, ids -> opened += title to ids },
                viewModel = BlogPostDetailViewModel(blog),
            )
        }
        // Waits for post 3's title, showing that the detail has loaded.
        compose.waitUntil(10_000) { shown("فواید صبحانهٔ کامل") }
        compose.onNodeWithText("سلامت و تغذیه").performClick()
        // Scrolls the scrollable container until the related post is composed; a node not yet
        // composed cannot be clicked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("نگهداری درست برنج"))
        compose.onNodeWithText("نگهداری درست برنج").performClick()
        // The category click gives its title paired with id 2, and the related post gives id 4.
        assertEquals(listOf<Any>("سلامت و تغذیه" to listOf(2), 4), opened)
    }

    @Test
    fun aGroupNarrowsTheGifts() {
        val gifts = DefaultGiftsRepository(GiftsNetworkModule.provideGiftsApi(graph.retrofit), graph.safeApiCaller, reader, NetworkErrorMapper())
        val vm = GiftsViewModel(GetGiftsUseCase(gifts), GetGiftGroupsUseCase(gifts))
        val items = PagedItems(vm.gifts, scope)
        // Waits for both groups and all four gifts before narrowing, so the later wait cannot pass
        // on a first page that is still loading.
        awaitUntil { vm.state.value.groups.size == 2 && items.loaded().size == 4 }
        vm.onEvent(GiftsUiEvent.GroupSelected(2))
        awaitUntil { items.loaded().map { it.id } == listOf("g-3", "g-4") }
    }

    @Test
    fun anEmptyRequiredAnswerCannotGoOnAndACompleteSurveyIsSubmittedAndFinishes() {
        val survey = DefaultSurveyRepository(SurveyNetworkModule.provideSurveyApi(graph.retrofit), graph.safeApiCaller)
        val vm = SurveyViewModel(GetSurveyQuestionsUseCase(survey), SubmitSurveyAnswersUseCase(survey))
        var finished = false
        compose.setContent {
            // SurveyRoute gets a snackbar controller through the composition local.
            val snackbar = rememberImisSnackbarController(remember { SnackbarHostState() })
            CompositionLocalProvider(LocalImisSnackbar provides snackbar) {
                SurveyRoute(surveyId = 1, onFinished = { finished = true }, onBack = {}, viewModel = vm)
            }
        }
        compose.waitUntil(10_000) { shown("از سرعت ارسال راضی بودید؟") }
        // Next stays disabled until the required first question has an answer.
        compose.onNodeWithText(context.getString(R.string.survey_next)).assertIsNotEnabled()
        // Opens the chooser and picks an option, which enables Next.
        compose.onNodeWithText(context.getString(R.string.survey_choose)).performClick()
        compose.onNodeWithText("خوب").performClick()
        compose.onNodeWithText(context.getString(R.string.survey_next)).assertIsEnabled().performClick()

        // Submit stays disabled while the second answer is empty.
        compose.onNodeWithText(context.getString(R.string.survey_submit)).assertIsNotEnabled()
        compose.onNodeWithText(context.getString(R.string.survey_answer_hint)).performTextInput("تنوع بیشتر")
        compose.onNodeWithText(context.getString(R.string.survey_submit)).performClick()
        // The button's spinner never idles the composition; the main looper is run instead.
        awaitUntil { finished }
        // The server got exactly one submission, with the answers in question order: the picked
        // option's text, then the typed text.
        assertEquals(
            """[{"question_id":1,"answer":"خوب"},{"question_id":2,"answer":"تنوع بیشتر"}]""",
            server.content.surveyAnswers.single()["answers"].toString(),
        )
    }
}
