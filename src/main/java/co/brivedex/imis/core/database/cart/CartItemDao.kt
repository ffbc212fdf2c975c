/*
 * Room access to the cart table: a live list and a one-shot list, both in insertion order, an
 * upsert on the three-part key, and deletes.
 */
package co.brivedex.imis.core.database.cart

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface CartItemDao {
    @Query("SELECT * FROM cart_items ORDER BY rowid")
    fun observeAll(): Flow<List<CartItemEntity>>

    @Query("SELECT * FROM cart_items ORDER BY rowid")
    suspend fun getAll(): List<CartItemEntity>

    /**
     * Room's upsert updates a row on a key conflict instead of reinserting it, so a changed line
     * replaces the stored count and keeps its place in rowid order.
     */
    @Upsert
    suspend fun upsert(item: CartItemEntity)

    /**
     * All three key parts must match, so deleting one variety leaves the product's other varieties
     * in the cart.
     */
    @Query(
        "DELETE FROM cart_items WHERE productId = :productId AND varietyAttributeId = :varietyAttributeId " +
            "AND varietyAttributeValue = :varietyAttributeValue",
    )
    suspend fun delete(productId: Int, varietyAttributeId: Int, varietyAttributeValue: String)

    @Query("DELETE FROM cart_items")
    suspend fun deleteAll()
}
