package music.chineserelaxing.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal line as tall as the view: a light track, filled from the left to the given percent.
 */
public class LineProgress extends View {
    private static final int FILL_COLOR = 0xFFE91E63;
    private static final int TRACK_COLOR = 0x40E91E63;

    private final Paint fillPaint = new Paint();
    private final Paint trackPaint = new Paint();
    private int percent;

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(FILL_COLOR);
        trackPaint.setColor(TRACK_COLOR);
    }

    /**
     * Sets the filled part, 0 to 100, and redraws.
     */
    public void setLineProgress(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        canvas.drawRect(0, 0, width * percent / 100f, height, fillPaint);
    }
}
