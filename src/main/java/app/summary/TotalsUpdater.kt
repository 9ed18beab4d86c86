/*
 * Computes four totals from the watch records and shows them as text in four views: the first
 * record's length, plus sums for the current day, week and month. Each sum stops at the first
 * record outside its period, so records must run newest first. Totals are built on the caller's
 * context, and only the view writes move to the main thread.
 */
package app.summary

import android.widget.TextView
import app.alerts.data.WatchStat
import com.rensaza.alerts.ui.ServiceFinishedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class TotalsUpdater(
    private val activity: ServiceFinishedActivity,
    private val records: List<WatchStat>,
    private val lastView: TextView,
    private val dayView: TextView,
    private val weekView: TextView,
    private val monthView: TextView
) {
    suspend fun update() {
        // An empty list gives 0. Lengths are in milliseconds and pass to formatDuration as whole
        // seconds, so 90500 becomes 90.
        val last = records.getOrNull(0)?.length ?: 0L
        val lastText = activity.formatDuration(last / 1000L)

        // Any exception makes that total 0 rather than failing the update.
        val dayTotal = try {
            val cal = Calendar.getInstance()
            // The year is paired with the day number so the same day in another year does not
            // match.
            val today = cal.get(Calendar.DAY_OF_YEAR) to cal.get(Calendar.YEAR)
            var sum = 0L
            for (record in records) {
                cal.timeInMillis = record.date
                if ((cal.get(Calendar.DAY_OF_YEAR) to cal.get(Calendar.YEAR)) == today) {
                    sum += record.length
                } else break
            }
            sum
        } catch (_: Exception) { 0L }
        val dayText = activity.formatDuration(dayTotal / 1000L)

        val weekTotal = try {
            val cal = Calendar.getInstance()
            // weekYear is paired with the week number, so a late-December date counted in week 1
            // compares against the right year.
            val week = cal.get(Calendar.WEEK_OF_YEAR) to cal.weekYear
            var sum = 0L
            for (record in records) {
                cal.timeInMillis = record.date
                if ((cal.get(Calendar.WEEK_OF_YEAR) to cal.weekYear) == week) {
                    sum += record.length
                } else break
            }
            sum
        } catch (_: Exception) { 0L }
        val weekText = activity.formatDuration(weekTotal / 1000L)

        val monthTotal = try {
            val cal = Calendar.getInstance()
            val month = cal.get(Calendar.MONTH) to cal.get(Calendar.YEAR)
            var sum = 0L
            for (record in records) {
                cal.timeInMillis = record.date
                if ((cal.get(Calendar.MONTH) to cal.get(Calendar.YEAR)) == month) {
                    sum += record.length
                } else break
            }
            sum
        } catch (_: Exception) { 0L }
        val monthText = activity.formatDuration(monthTotal / 1000L)

        // TextViews may only be changed on the main thread.
        withContext(Dispatchers.Main) {
            lastView.text = lastText
            dayView.text = dayText
            weekView.text = weekText
            monthView.text = monthText
        }
    }
}
