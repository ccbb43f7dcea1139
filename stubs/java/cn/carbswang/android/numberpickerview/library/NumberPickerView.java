/*
 * Stand-in for the NumberPickerView widget (not served by any registry), written from this
 * project's one caller and built on android.widget.NumberPicker. The rows are the displayed
 * strings; the value is the row index. smoothScrollToValue selects a row at once, clamping an
 * index outside the rows (e.g. -1) to the nearest row.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the rows with values and selects the first one. A null or empty array leaves a
     * single empty row.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // NumberPicker checks the array against the range, so the old array goes first.
        setDisplayedValues(null);
        setMinValue(0);
        if (values == null || values.length == 0) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
        } else {
            setMaxValue(values.length - 1);
            setDisplayedValues(values);
        }
        setValue(0);
    }

    public void smoothScrollToValue(int value) {
        setValue(Math.max(getMinValue(), Math.min(getMaxValue(), value)));
    }

    /**
     * The text of the selected row, or the value as text when no rows were given.
     */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        int index = getValue() - getMinValue();
        if (values != null && index >= 0 && index < values.length) {
            return values[index];
        }
        return String.valueOf(getValue());
    }
}
