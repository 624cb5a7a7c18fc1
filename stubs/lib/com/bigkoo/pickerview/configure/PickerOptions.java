// Stand-in for com.bigkoo.pickerview.configure.PickerOptions (Android-PickerView, not served by
// the registries): the settings a builder collects and its picker dialog reads.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    /** Options picker: the label after each of the three columns, and the selected indexes. */
    public String label1;
    public String label2;
    public String label3;
    public int option1;
    public int option2;
    public int option3;

    /** Time picker: which of year, month, day, hours, minutes, seconds are shown, and their labels. */
    public boolean[] type = {true, true, true, false, false, false};
    public String[] timeLabels = new String[6];
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public int dividerColor = 0xFFD5D5D5;
    /** Colour of the selected item's text; 0 keeps the theme's colour. */
    public int textColorCenter;
    /** Text size of the items in sp; 0 keeps the theme's size. */
    public int contentTextSize;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public boolean cancelableOutside = true;
}
