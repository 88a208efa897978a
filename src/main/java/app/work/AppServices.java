/*
 * Stores and reads date-time values in shared preferences as "yyyyMMddHHmmss" strings formatted
 * with Locale.JAPAN. putDate writes them, parseDate reads them back, and elapsedSince measures
 * time from a stored value to now. The "rwperiod" preference holds a start and end pair that goes
 * through a_2.m before being split. getPeriodBoundary returns one end of that pair, and
 * isInRwPeriod tests whether now lies inside it. Most failures are printed and turned into null or
 * false rather than thrown.
 */
package app.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import prefutil.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class AppServices {
    /**
     * Only the context is kept, and every preference lookup goes through it; the byte argument is
     * not stored.
     */
    public AppServices(Context app, byte flag) {
        this.context = app;
    }

    /**
     * Returns the time since the stored date divided by unitMillis, or null if the key is missing
     * or does not parse. With unitMillis = 86400000, 36 hours gives 1. A zero unitMillis returns
     * raw milliseconds and avoids dividing by zero. A future date gives a negative result.
     */
    public Long elapsedSince(String key, long unitMillis) {
        try {
            String stored = PrefUtils.getPreferences(this.context).getString(key, "");
            Calendar storedDate = parseDate(stored);
            if (storedDate != null) {
                long elapsedMillis = Calendar.getInstance().getTimeInMillis() - storedDate.getTimeInMillis();
                if (unitMillis != 0L) {
                    return elapsedMillis / unitMillis;
                }
                return elapsedMillis;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With b true the second comma-separated value is parsed, and with false the first, so for
     * "X,Y" true yields Y. Returns null for an empty preference, a wrong part count or a parse
     * failure.
     */
    public Calendar getPeriodBoundary(boolean b) {
        Context b2 = this.context;

        try {
            String str = PrefUtils.getPreferences(b2).getString("rwperiod", "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            // The split runs on what a_2.m returns, not on the raw preference string.
            str = android.support.v4.media.session.a_2.m(b2, str);
            String[] split = str.split(",");
            // The value needs exactly one comma: no comma, or two commas, gives null.
            if (split.length != 2) {
                return null;
            }
            String str2 = "yyyyMMddHHmmss";
            Locale locale = Locale.JAPAN;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, locale);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(split[b ? 1 : 0]));
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when now is on or after the start and not after the end, so both boundaries count as
     * inside.
     */
    public boolean isInRwPeriod() {
        boolean after;
        Context b = this.context;

        try {
            String str = PrefUtils.getPreferences(b).getString("rwperiod", "");
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            str = android.support.v4.media.session.a_2.m(b, str);
            String[] split = str.split(",");
            if (split.length != 2) {
                return false;
            }
            String str2 = "yyyyMMddHHmmss";
            Locale locale = Locale.JAPAN;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, locale);
            Calendar now = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(simpleDateFormat.parse(split[0]));
            // When now is before the start this returns at once, so the end value is never parsed.
            if (now.before(calendar)) {
                return false;
            }
            // The same Calendar is reused for the end boundary after the start check is done.
            calendar.setTime(simpleDateFormat.parse(split[1]));
            after = now.after(calendar);
            return !after;

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure on either boundary reports the period as not active.
            return false;
        }
    }

    /**
     * A null calendar deletes the key. The format matches parseDate, so elapsedSince can read the
     * value back, but milliseconds are dropped.
     */
    public void putDate(String key, Calendar calendar) {
        try {
            SharedPreferences.Editor editor = PrefUtils.getPreferences(this.context).edit();
            if (calendar == null) {
                editor.remove(key);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
                editor.putString(key, simpleDateFormat.format(calendar.getTime()));
            }
            // commit writes synchronously; its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value removes the key instead of storing null.
     */
    public void putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = PrefUtils.getPreferences(this.context).edit();
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, value);
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new SimpleDateFormat is built on each call because instances are not thread-safe. A null
     * or unparseable string is caught and returns null.
     */
    public static Calendar parseDate(String datetimeStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
            calendar.setTime(simpleDateFormat.parse(datetimeStr));
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final Context context;
}
