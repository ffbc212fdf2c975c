package co.brivedex.imis.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import co.brivedex.imis.core.database.cart.CartItemDao
import co.brivedex.imis.core.database.cart.CartItemEntity

@Database(entities = [CartItemEntity::class], version = 1, exportSchema = false)
abstract class ImisDatabase : RoomDatabase() {
    abstract fun cartItemDao(): CartItemDao
}
