// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served by the
// registries): one to three independent option columns; submit hands back the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<? extends T> items1;
    private List<? extends T> items2;
    private List<? extends T> items3;
    private NumberPicker column1;
    private NumberPicker column2;
    private NumberPicker column3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    /** A single column. */
    public void setPicker(List<? extends T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    /** Up to three columns that do not depend on each other; an item shows as its toString(). */
    public void setNPicker(List<? extends T> options1Items, List<? extends T> options2Items,
            List<? extends T> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    @Override
    protected void addColumns() {
        column1 = column(items1, options.option1, options.label1);
        column2 = column(items2, options.option2, options.label2);
        column3 = column(items3, options.option3, options.label3);
    }

    @Override
    protected void onSubmit(View v) {
        options.optionsSelectListener.onOptionsSelect(index(column1), index(column2),
                index(column3), v);
    }

    private NumberPicker column(List<? extends T> items, int selected, String label) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        return addColumn(values, selected, label);
    }

    private static int index(NumberPicker column) {
        return column == null ? 0 : column.getValue();
    }
}
