package nirmal.auric.music.ui.menu

// Default content type: every item maps to null.
object NullItemContentType : (Any) -> Nothing? {
  /**
   * Nothing? has only one value, so every item maps to null.
   */
  override operator fun invoke(item: Any): Nothing? = null
}
