/*
 * Implements AccountDao over a RoomDatabase by binding each SQL statement by hand. Reads go
 * through createFlow, which reruns the SELECT and emits a new list whenever the account table is
 * written. Writes run synchronously through performBlocking. upsert uses one reusable insert
 * adapter whose column list must match its bind indices, and the UPDATE and DELETE share a helper
 * that prepares, binds, steps and closes a statement. The SQL strings repeat the interface's
 * queries with positional ? placeholders in place of named ones, so the two must be changed
 * together.
 */
package nirmal.auric.music.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.Suppress
import kotlin.collections.List
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import nirmal.auric.music.db.entities.AccountEntity

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AccountDao_Impl(
    __db: RoomDatabase,
) : AccountDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfAccountEntity: EntityInsertAdapter<AccountEntity>

    init {
        // The constructor parameter has the same name as the property, so this. is what makes the
        // assignment reach the field.
        this.__db = __db
        // One adapter is built per DAO instance and reused for every upsert; it prepares
        // createQuery's SQL and calls bind for the entity.
        this.__insertAdapterOfAccountEntity = object : EntityInsertAdapter<AccountEntity>() {
            // INSERT OR REPLACE removes a row that conflicts on its key and writes the new one,
            // which is why upsert replaces instead of failing; the eleven columns take bind
            // indices 1 to 11 in this order.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `account` (`id`,`name`,`email`,`channelHandle`,`thumbnailUrl`,`innerTubeCookie`,`visitorData`,`dataSyncId`,`isActive`,`createdAt`,`lastUsedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.email)
                statement.bindText(4, entity.channelHandle)
                // thumbnailUrl is the only nullable field, so it alone can be bound as NULL; every
                // other value is bound as text or long.
                val _tmpThumbnailUrl: String? = entity.thumbnailUrl
                if (_tmpThumbnailUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpThumbnailUrl)
                }
                statement.bindText(6, entity.innerTubeCookie)
                statement.bindText(7, entity.visitorData)
                statement.bindText(8, entity.dataSyncId)
                // SQLite has no boolean type, so isActive is stored as 1 or 0, and accounts reads
                // any nonzero value back as true.
                statement.bindLong(9, if (entity.isActive) 1L else 0L)
                statement.bindLong(10, entity.createdAt)
                statement.bindLong(11, entity.lastUsedAt)
            }
        }
    }

    public override fun accounts(): Flow<List<AccountEntity>> {
        val _sql: String = "SELECT * FROM account ORDER BY createdAt, id"
        // The block reruns on each invalidation of the account table, so collectors see the list
        // again after upsert, setActive or delete.
        return createFlow(__db, false, arrayOf("account")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<AccountEntity> = mutableListOf()
                // step returns false after the last row, so an empty table yields an empty list,
                // never null.
                while (_stmt.step()) {
                    // Columns are found by name on every row, so the mapping follows SELECT *
                    // rather than a fixed column order; a missing column throws.
                    val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailUrl")
                    _result.add(
                        AccountEntity(
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "email")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "channelHandle")),
                            if (_stmt.isNull(_columnIndexOfThumbnailUrl)) null else _stmt.getText(_columnIndexOfThumbnailUrl),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "innerTubeCookie")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "visitorData")),
                            _stmt.getText(getColumnIndexOrThrow(_stmt, "dataSyncId")),
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "isActive")) != 0L,
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
                            _stmt.getLong(getColumnIndexOrThrow(_stmt, "lastUsedAt")),
                        ),
                    )
                }
                _result
            } finally {
                // finally closes the statement even when reading a row throws.
                _stmt.close()
            }
        }
    }

    /**
     * The adapter prepares, binds and steps the INSERT OR REPLACE statement on the connection the
     * block is given.
     */
    public override fun upsert(account: AccountEntity): Unit =
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfAccountEntity.insert(_connection, account)
        }

    /**
     * The id is bound twice because positional placeholders cannot be shared the way :accountId
     * was; id = ? yields 1 or 0 for each row. Example: with rows a and b, setActive("b", 500)
     * leaves a at isActive 0 with its old lastUsedAt, and b at isActive 1 with lastUsedAt 500.
     */
    public override fun setActive(accountId: String, now: Long): Unit =
        __write("UPDATE account SET isActive = (id = ?), lastUsedAt = CASE WHEN id = ? THEN ? ELSE lastUsedAt END") {
            it.bindText(1, accountId)
            it.bindText(2, accountId)
            it.bindLong(3, now)
        }

    public override fun delete(accountId: String): Unit =
        __write("DELETE FROM account WHERE id = ?") { it.bindText(1, accountId) }

    /** Runs one writing statement, its arguments bound by [bind]. */
    private fun __write(_sql: String, bind: (SQLiteStatement) -> Unit): Unit =
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // bind must fill every placeholder before the single step that runs the write to
                // completion.
                bind(_stmt)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        /**
         * No type converters are needed, since every column binds directly as text or long.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
