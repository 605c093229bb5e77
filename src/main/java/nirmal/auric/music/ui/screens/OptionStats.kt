/*
 * Five choices of period: four calendar units plus CONTINUOUS.
 */
package nirmal.auric.music.ui.screens

enum class OptionStats {
    DAYS,
    WEEKS,
    MONTHS,
    YEARS,
    CONTINUOUS,
}
