package nirmal.auric.music.constants

/** What the full player draws behind itself: the theme's surface, a gradient, or the blurred artwork. */
enum class PlayerBackgroundStyle { DEFAULT, GRADIENT, BLUR }

/** The play button filled with the primary colour, or with the secondary container's. */
enum class PlayerButtonsStyle { DEFAULT, SECONDARY }

/** The seek bar: Material's slider, a wavy track, or a thin track without a thumb. */
enum class SliderStyle { DEFAULT, SQUIGGLY, SLIM }
