package nirmal.auric.music.db

/**
 * The database the program injects: the queries of [DatabaseDao] on one Room database.
 */
class MusicDatabase(
    private val delegate: InternalDatabase,
) : DatabaseDao by delegate.getDao() {
    val accountDao: AccountDao
        get() = delegate.getAccountDao()
}
