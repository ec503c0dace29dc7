// Stand-in for the crystal range seek bar (com.crystal:crystalrangeseekbar), which no registry serves:
// a small working two-thumb bar over whole steps from min to max; a drag moves the nearer thumb.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0f, maxValue = 100f, minStartValue = 0f, maxStartValue = 100f;
    private int selectedMin = 0, selectedMax = 100;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    /**
     * Unlike the library, whose constructor reads the bar's XML attributes (range, start values,
     * colours), this stub passes attrs only to View, so layout settings have no effect and only
     * the setters followed by apply() set the range.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** Takes the start values (kept inside min..max, min thumb not past the max one) as the selection. */
    public void apply() {
        selectedMin = clamp(minStartValue, minValue);
        selectedMax = Math.max(selectedMin, clamp(maxStartValue, maxValue));
        changed();
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    private int clamp(float value, float fallback) {
        if (Float.isNaN(value)) value = fallback;
        return Math.round(Math.max(minValue, Math.min(maxValue, value)));
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.valueChanged(selectedMin, selectedMax);
    }

    private float toX(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (maxValue > minValue ? (value - minValue) / (maxValue - minValue) * width : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, y / 2, paint);
        canvas.drawCircle(toX(selectedMax), y, y / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float value = width > 0 ? minValue + (event.getX() - getPaddingLeft()) / width * (maxValue - minValue) : minValue;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                    || (selectedMin == selectedMax && value < selectedMin);
        }
        int step = clamp(value, minValue);
        if (draggingMin) selectedMin = Math.min(step, selectedMax);
        else selectedMax = Math.max(step, selectedMin);
        changed();
        return true;
    }
}
