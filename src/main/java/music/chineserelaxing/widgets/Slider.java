package music.chineserelaxing.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that reports only the user's moves. setValue moves it without reporting. setMin and
 * setMax are SeekBar's own.
 */
public class Slider extends SeekBar {

    /**
     * Called with the new value when the user moves the slider.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private OnValueChangedListener onValueChangedListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sets the position without calling the listener.
     */
    public void setValue(int value) {
        setProgress(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        onValueChangedListener = listener;
    }
}
