package nirmal.auric.music.db

import androidx.room.RoomDatabase
import kotlin.Suppress
import kotlin.collections.List
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AccountDao_Impl(
    __db: RoomDatabase,
) : AccountDao {
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
