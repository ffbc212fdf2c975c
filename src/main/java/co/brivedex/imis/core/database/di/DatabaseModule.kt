/*
 * Hilt module that builds the single Room database file and hands its DAOs to injected classes.
 */
package co.brivedex.imis.core.database.di

import android.content.Context
import androidx.room.Room
import co.brivedex.imis.core.database.ImisDatabase
import co.brivedex.imis.core.database.cart.CartItemDao
import co.brivedex.imis.core.database.home.HomeSectionDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * Hilt creates the database on first injection and then shares it, so every DAO and observer
     * works on one database file.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): ImisDatabase =
        Room.databaseBuilder(context, ImisDatabase::class.java, "imis.db").build()

    /**
     * This provider is unscoped, so each injection calls cartItemDao again, but always on the same
     * singleton database.
     */
    @Provides
    fun provideCartItemDao(database: ImisDatabase): CartItemDao = database.cartItemDao()

    @Provides
    fun provideHomeSectionDao(database: ImisDatabase): HomeSectionDao = database.homeSectionDao()
}
