/*
 * Room database for the cart lines and the cached home sections. Room checks the stored schema
 * against version 1, so changing either entity needs a version bump and a migration.
 */
package co.brivedex.imis.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import co.brivedex.imis.core.database.cart.CartItemDao
import co.brivedex.imis.core.database.cart.CartItemEntity
import co.brivedex.imis.core.database.home.HomeSectionDao
import co.brivedex.imis.core.database.home.HomeSectionEntity

@Database(entities = [CartItemEntity::class, HomeSectionEntity::class], version = 1, exportSchema = false)
abstract class ImisDatabase : RoomDatabase() {
    abstract fun cartItemDao(): CartItemDao
    abstract fun homeSectionDao(): HomeSectionDao
}
