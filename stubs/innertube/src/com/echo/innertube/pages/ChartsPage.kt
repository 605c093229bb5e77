// Stand-in for the streaming service's client library (com.echo.innertube): answers from stubs/innertube/resources/innertube/catalog.json.
package com.echo.innertube.pages

import com.echo.innertube.models.YTItem

/** The charts: ranked sections of songs or artists. */
data class ChartsPage(
    val sections: List<ChartSection>,
) {
    data class ChartSection(
        val title: String,
        val items: List<YTItem>,
        val chartType: ChartType,
    )

    enum class ChartType { TRENDING, TOP }
}
