/*
 * One row of the account table per account, keyed by id; only the thumbnail may be null, and both
 * times are plain Long values.
 */
package nirmal.auric.music.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account")
data class AccountEntity(
    @PrimaryKey val id: String,
    val name: String,
    val email: String,
    val channelHandle: String,
    val thumbnailUrl: String?,
    val innerTubeCookie: String,
    val visitorData: String,
    val dataSyncId: String,
    val isActive: Boolean,
    val createdAt: Long,
    val lastUsedAt: Long,
)
