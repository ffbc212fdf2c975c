/*
 * Wires the blog feature into the app-wide Hilt graph. One object builds the Retrofit-backed
 * BlogApi once per app, and an abstract module supplies DefaultBlogRepository wherever
 * BlogRepository is injected.
 */
package co.brivedex.imis.feature.blog.data.di

import co.brivedex.imis.feature.blog.data.remote.BlogApi
import co.brivedex.imis.feature.blog.data.repository.DefaultBlogRepository
import co.brivedex.imis.feature.blog.domain.repository.BlogRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object BlogNetworkModule {
    @Provides
    @Singleton
    fun provideBlogApi(retrofit: Retrofit): BlogApi = retrofit.create(BlogApi::class.java)
}

@Module
@InstallIn(SingletonComponent::class)
abstract class BlogModule {
    @Binds
    abstract fun bindBlogRepository(impl: DefaultBlogRepository): BlogRepository
}
