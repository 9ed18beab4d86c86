/*
 * Immutable Room entity for one watch-stat row: a date key, a nullable site string and a length.
 * equals compares all three fields, and hashCode mixes them in the same order, so equal rows hash
 * alike.
 */
package app.alerts.data;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Objects;

@Entity
public final class WatchStat {
    /**
     * The date is the primary key, so the table holds at most one row per date value.
     */
    @PrimaryKey
    public final long date;
    public final String site;
    public final long length;

    public WatchStat(long date, String site, long length) {
        this.date = date;
        this.site = site;
        this.length = length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WatchStat)) {
            return false;
        }
        WatchStat other = (WatchStat) o;
        if (date != other.date) {
            return false;
        }
        if (!Objects.equals(site, other.site)) {
            return false;
        }
        return length == other.length;
    }

    @Override
    public int hashCode() {
        // Example: date 1, null site, length 2 gives 1*31 = 31, then (31+0)*31 = 961, then 2+961 =
        // 963.
        int result = Long.hashCode(date) * 31;
        int combined = (result + Objects.hashCode(site)) * 31;
        return Long.hashCode(length) + combined;
    }

    @Override
    public String toString() {
        return new StringBuilder("WatchStat(date=").append(date).append(", site=").append(site).append(", length=").append(length)
                .append(')').toString();
    }
}
