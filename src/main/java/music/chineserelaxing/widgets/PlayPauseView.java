package music.chineserelaxing.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The play/pause button: shows the play icon or the pause icon.
 */
public class PlayPauseView extends ImageView {

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showPlayButton() {
        setImageResource(android.R.drawable.ic_media_play);
    }

    public void showPauseButton() {
        setImageResource(android.R.drawable.ic_media_pause);
    }
}
