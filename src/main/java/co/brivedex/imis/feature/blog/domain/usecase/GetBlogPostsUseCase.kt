package co.brivedex.imis.feature.blog.domain.usecase

import androidx.paging.PagingData
import co.brivedex.imis.feature.blog.domain.model.BlogPost
import co.brivedex.imis.feature.blog.domain.repository.BlogRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Passes a post-list request straight to the repository, giving view models one invokable action.
 * It adds no filtering, caching or mapping of its own.
 */
class GetBlogPostsUseCase @Inject constructor(private val repository: BlogRepository) {
    operator fun invoke(categoryIds: List<Int>, query: String?): Flow<PagingData<BlogPost>> =
        repository.getBlogPosts(categoryIds, query)
}
