/*
 * Caches the home page in Room as one row per section, read back sorted by the order column.
 * replaceAll swaps the whole page at once.
 */
package co.brivedex.imis.core.database.home

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

/** The last home page fetched, one row a section; [payload] is its items as JSON. */
@Entity(tableName = "home_sections")
data class HomeSectionEntity(
    @PrimaryKey val id: Int,
    val type: String,
    val order: Int,
    val title: String?,
    val categoryId: Int?,
    val payload: String,
)

@Dao
interface HomeSectionDao {
    /**
     * order is an SQL keyword, which is why it is in backticks. Rows with equal order come back in
     * no fixed sequence.
     */
    @Query("SELECT * FROM home_sections ORDER BY `order`")
    fun observeAll(): Flow<List<HomeSectionEntity>>

    @Query("DELETE FROM home_sections")
    suspend fun clear()

    @Upsert
    suspend fun upsert(sections: List<HomeSectionEntity>)

    /** Swaps the cached page for [sections] in one transaction, so observers see one change. */
    @Transaction
    suspend fun replaceAll(sections: List<HomeSectionEntity>) {
        // Clearing first removes sections that the new list no longer contains, which upsert alone
        // would leave in place.
        clear()
        upsert(sections)
    }
}
