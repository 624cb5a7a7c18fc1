// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served by the
// registries): columns for the chosen date fields; submit hands back the date, kept in range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    /** Year, month, day, hours, minutes, seconds: the order of the type flags and labels. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;

    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar shown;
    private int firstYear;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    @Override
    protected void addColumns() {
        shown = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        clampToRange(shown);
        int year = shown.get(Calendar.YEAR);
        firstYear = options.startDate != null ? options.startDate.get(Calendar.YEAR)
                : Math.min(1900, year);
        int lastYear = options.endDate != null ? options.endDate.get(Calendar.YEAR)
                : Math.max(2100, year);
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            String[] values;
            int selected;
            switch (i) {
                case YEAR:
                    values = numbers(firstYear, lastYear);
                    selected = year - firstYear;
                    break;
                case MONTH:
                    values = numbers(1, 12);
                    selected = shown.get(Calendar.MONTH);
                    break;
                case DAY:
                    values = numbers(1, shown.getActualMaximum(Calendar.DAY_OF_MONTH));
                    selected = shown.get(Calendar.DAY_OF_MONTH) - 1;
                    break;
                case 3:
                    values = numbers(0, 23);
                    selected = shown.get(Calendar.HOUR_OF_DAY);
                    break;
                default:
                    values = numbers(0, 59);
                    selected = shown.get(FIELDS[i]);
                    break;
            }
            String label = options.timeLabels != null && i < options.timeLabels.length
                    ? options.timeLabels[i] : null;
            wheels[i] = addColumn(values, selected, label);
        }
        NumberPicker.OnValueChangeListener monthChanged = (picker, oldVal, newVal) -> fitDays();
        if (wheels[YEAR] != null) {
            wheels[YEAR].setOnValueChangedListener(monthChanged);
        }
        if (wheels[MONTH] != null) {
            wheels[MONTH].setOnValueChangedListener(monthChanged);
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar chosen = chosen();
        clampToRange(chosen);
        options.timeSelectListener.onTimeSelect(chosen.getTime(), v);
    }

    /** The shown date with the wheels' values; the day is cut to the length of the month. */
    private Calendar chosen() {
        Calendar calendar = (Calendar) shown.clone();
        int day = wheels[DAY] != null ? wheels[DAY].getValue() + 1
                : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[YEAR] != null) {
            calendar.set(Calendar.YEAR, firstYear + wheels[YEAR].getValue());
        }
        if (wheels[MONTH] != null) {
            calendar.set(Calendar.MONTH, wheels[MONTH].getValue());
        }
        calendar.set(Calendar.DAY_OF_MONTH,
                Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) {
                calendar.set(FIELDS[i], wheels[i].getValue());
            }
        }
        return calendar;
    }

    /** Gives the day column as many days as the chosen month has. */
    private void fitDays() {
        if (wheels[DAY] == null) {
            return;
        }
        int selected = wheels[DAY].getValue();
        Calendar calendar = chosen();
        setValues(wheels[DAY], numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)),
                selected);
    }

    private void clampToRange(Calendar calendar) {
        if (options.startDate != null && calendar.before(options.startDate)) {
            calendar.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && calendar.after(options.endDate)) {
            calendar.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private static String[] numbers(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }
}
