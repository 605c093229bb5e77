package nirmal.auric.music.ui.menu

// Default item key: every item maps to null.
object NullItemKey : (Any) -> Nothing? {
  /**
   * Nothing? has only one value, so every item maps to null.
   */
  override operator fun invoke(item: Any): Nothing? = null
}
