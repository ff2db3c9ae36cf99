/*
 * Builds the date text for the screen. getText takes a timestamp from the "value" expression, or
 * from the system clock when there is none, and replaces the NNNN token with a lunar date. It then
 * formats the result with Android's DateFormat and drops repeated date characters. The result is
 * cached and reused until the timestamp moves at least 200 ms past the last one.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.text.format.DateFormat;

import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.CalendarFormatter;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import java.util.Calendar;

import org.w3c.dom.Element;

public final class DateTextComponent extends TextScreenElement
{
    private String dateChars = null;
    private CalendarFormatter lunarCalendar = null;
    protected Calendar calendar;
    private String lunarDate;
    private int lastDay;
    private long lastUpdateTime;
    private String cachedText;
    private Dimension valueSource;

    public DateTextComponent(Element element, ScreenContext screenContext)
    {
        super(element, screenContext);

        lunarCalendar = new CalendarFormatter(screen.context);
        calendar = Calendar.getInstance();
        lastDay = -1;
        valueSource = Dimension.parse(element.getAttribute("value"));
    }

    /**
     * Keeps only the first character at index 0 or index 2 of dateChars. A repeat of the index 1
     * character is dropped only while no index 2 character has appeared, and every other character
     * is kept. Example: index 1, index 1, index 2, index 1 keeps the first, third and fourth.
     */
    private String filterChars(String text)
    {
        if (dateChars == null)
            dateChars = "年月日";
        StringBuilder builder = new StringBuilder();
        boolean f1 = false;
        boolean f2 = false;
        boolean f3 = false;
        for (char c : text.toCharArray())
        {
            if (dateChars.indexOf(c) >= 2)
            {
                if (f1)
                    continue;
                f1 = true;
            }
            else if (dateChars.indexOf(c) > 0)
            {
                if (f2 && !f1)
                    continue;
                f2 = true;
            }
            else if (dateChars.indexOf(c) >= 0)
            {
                if (f3)
                    continue;
                f3 = true;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    @Override
    protected final String getText()
    {
        long time;
        if (valueSource != null)
            time = (long)valueSource.evaluate(screen.variables);
        else
            time = System.currentTimeMillis();
        // The difference is negative for a timestamp earlier than the last one, so that case also
        // returns the cache.
        if(time - lastUpdateTime < 200)
            return cachedText;

        calendar.setTimeInMillis(time);
        String pattern = getDateText();
        if (pattern.contains("NNNN"))
        {
            // The lunar string is rebuilt only when the day of month changes, and lastDay starts
            // at -1 so the first call always computes it.
            if (calendar.get(Calendar.DAY_OF_MONTH) != lastDay)
            {
                lunarDate = lunarCalendar.format(calendar);
                lastDay = calendar.get(Calendar.DAY_OF_MONTH);
            }
            pattern = pattern.replace("NNNN", "农历" + lunarDate);
        }
        cachedText = filterChars(DateFormat.format(pattern, calendar).toString());
        lastUpdateTime = time;
        return cachedText;
    }
}
