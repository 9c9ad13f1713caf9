/*
 * Dialog preference that picks an integer between min and max with a SeekBar. The bar runs from 0
 * to range, so values are shifted by offset = -min on the way in and out. Each move updates the
 * label and, when persisting, stores the value at once; OK commits it and notifies the change
 * listener, and cancel restores the value held when the dialog opened.
 */
package com.evrotia.livewallpaper.love;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {


    /**
     * Value when the dialog opened, restored on cancel.
     */
    private int savedValue = 1;

    private int max;
    private int min;
    private int defaultValue;

    private String dialogMessage;
    private String unit;
    /**
     * With min -100 and max 100, range is 200 and offset 100, so value 0 sits at progress 100.
     */
    private int range;
    private int offset;

    private SeekBar seekBar;
    private TextView messageView;
    private TextView valueView;

    private Context context;

    private int value = 1;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        // Only a resource reference is read; otherwise the message is empty.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
        if (resId != 0)
            dialogMessage = context.getResources().getString(resId);
        else
            dialogMessage = "";

        // Unit suffix appended to the shown number; null means no suffix.
        unit = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");

        max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);

        // min is read without a namespace, unlike max and defaultValue.
        min = attrs.getAttributeIntValue(null, "min", -100);

        range = max - min;
        offset = 0 - min;
        // Used as the fallback whenever a persisted value is read.
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);

    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;

        LinearLayout layout = new LinearLayout(this.context);

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        messageView = new TextView(this.context);
        if (dialogMessage != null)
            messageView.setText(dialogMessage);
        layout.addView(messageView);

        // The persisted value is reloaded each time the dialog view is built.
        if (shouldPersist())
            value = getPersistedInt(defaultValue);
        savedValue = value;

        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        valueView.setTextSize(32);
        String valueStr = String.valueOf(value);
        if(unit != null)
            valueStr = valueStr.concat(unit);
        valueView.setText(valueStr);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueView, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar.setMax(range);
        // Progress must be set after setMax so it falls within the bar's range.
        seekBar.setProgress(value + offset);

        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        seekBar.setMax(range);
        seekBar.setProgress(value + offset);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // Restoring uses the persisted value, or 1 when not persisting; otherwise the default
        // object must be an Integer.
        if (restore)
            value = shouldPersist() ? getPersistedInt(this.defaultValue) : 1;
        else
            value = (Integer) defaultValue;
        savedValue = value;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
        // Progress 150 with offset 100 gives 50.
        value = newValue - offset;
        String valueStr = String.valueOf(newValue - offset);
        if(unit != null)
            valueStr = valueStr.concat(unit);
        valueView.setText(valueStr);
        // Stored on every change while dragging, before OK is pressed.
        if (shouldPersist())
            persistInt(value);
    }

    public void onStartTrackingTouch(SeekBar seek) {
    }

    public void onStopTrackingTouch(SeekBar seek) {
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // OK writes the value to this preference's key and passes it to the change listener.
        if (positiveResult) {
            savedValue = value;
            SharedPreferences.Editor editor = getEditor();
            editor.putInt(getKey(), value);
            editor.commit();
            callChangeListener(value);

        } else {
            // Cancel puts the opening value back and moves the bar to match.
            value = savedValue;
            syncProgress(value);
        }
        super.onDialogClosed(positiveResult);
    }

    public void syncProgress(int value) {
        // Does nothing until the dialog view has created the bar.
        if (seekBar != null)
            seekBar.setProgress(this.value + offset);
    }

}
