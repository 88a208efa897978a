package app.work;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import prefutil.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class AppServices {
    /**
     * Keeps the context exactly as given, with no null check.
     */
    public AppServices(Context app, byte flag) {
        this.context = app;
    }

    /**
     * Returns the time since the stored date divided by l, or null if the key is missing or does
     * not parse. With l = 86400000, 36 hours gives 1. A zero l returns raw milliseconds and avoids
     * dividing by zero. A future date gives a negative result.
     */
    public Long elapsedSince(String string, long l) {
        try {
            String i = PrefUtils.getPreferences(this.context).getString(string, "");
            Calendar parseDate = parseDate(i);
            if (parseDate != null) {
                long timeInMillis = Calendar.getInstance().getTimeInMillis() - parseDate.getTimeInMillis();
                if (l != 0L) {
                    return timeInMillis / l;
                }
                return timeInMillis;
            }
        } catch (Exception context) {
            context.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the end of the stored period when b is true and the start otherwise, or null on any
     * failure.
     */
    public Calendar getPeriodBoundary(boolean b) {
        Context b2 = this.context;

        try {
            String str = PrefUtils.getPreferences(b2).getString("rwperiod", "");
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            str = android.support.v4.media.session.a_2.m(b2, str);
            // After the conversion, the value must hold exactly two comma-separated timestamps.
            String[] split = str.split(",");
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
     * True only when start <= now <= end, so both bounds count as inside. A missing, malformed or
     * unparsable value gives false.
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
            if (now.before(calendar)) {
                return false;
            }
            calendar.setTime(simpleDateFormat.parse(split[1]));
            after = now.after(calendar);
            return !after;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null calendar removes the key. This method, parseDate and the period readers share one
     * pattern and locale, so changing one breaks reading the others' values.
     */
    public void putDate(String string, Calendar calendar) {
        Context context = this.context;
        try {
            SharedPreferences.Editor p = PrefUtils.getPreferences(context).edit();
            if (calendar == null) {
                p.remove(string);
            } else {
                String str = "yyyyMMddHHmmss";
                Locale locale = Locale.JAPAN;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, locale);
                str = simpleDateFormat.format(calendar.getTime());
                p.putString(string, str);
            }
            // commit writes synchronously before returning.
            p.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value removes the key.
     */
    public void putString(String string, String str) {
        Context context = this.context;
        try {
            SharedPreferences.Editor p = PrefUtils.getPreferences(context).edit();
            if (str == null) {
                p.remove(string);
            } else {
                p.putString(string, str);
            }
            p.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or unparsable input, since every exception is caught. Both parsing and
     * formatting use the default time zone.
     */
    public static Calendar parseDate(String datetimeStr) {
        Calendar calendar = Calendar.getInstance();
        try {
            String str = "yyyyMMddHHmmss";
            Locale locale = Locale.JAPAN;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, locale);
            Date d = simpleDateFormat.parse(datetimeStr);
            calendar.setTime(d);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final Context context;
}
