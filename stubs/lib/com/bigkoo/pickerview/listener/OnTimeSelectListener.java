// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener (Android-PickerView, not
// served by the registries): receives the confirmed date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The chosen date; v is the submit button. */
    void onTimeSelect(Date date, View v);
}
