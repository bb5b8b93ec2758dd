package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import core.Song;
import music.chineserelaxing.R;

/**
 * Rows of the song list: title, album and a play indicator. The indicator shows only on the row
 * of the current song, and only while that song's play state is 3 (playing). Rows are matched to
 * the current song by URL, because the player may hold a Song from an earlier copy of the list.
 */
public class SongAdapter extends BaseAdapter {

    /**
     * Called with the row's song when a row is tapped.
     */
    public interface OnSongClickListener {
        void onSongClick(Song song);
    }

    private final LayoutInflater inflater;
    private List<Song> songs;
    private Song currentSong;
    private OnSongClickListener onSongClickListener;

    public SongAdapter(Context context, List<Song> songs) {
        this.inflater = LayoutInflater.from(context);
        this.songs = songs;
    }

    /**
     * Replaces the shown list and refreshes the rows.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    /**
     * Makes this song the current one and refreshes the rows, so its row shows its play state.
     */
    public void updateSong(Song song) {
        currentSong = song;
        notifyDataSetChanged();
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        onSongClickListener = listener;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.item_song, parent, false);
        }
        final Song song = songs.get(position);
        ((TextView) row.findViewById(R.id.txt_song_title)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.txt_song_album)).setText(song.getAlbum());

        boolean playing = currentSong != null && currentSong.getPlayState() == 3
                && currentSong.getUrl() != null && currentSong.getUrl().equals(song.getUrl());
        row.findViewById(R.id.img_song_playing).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSongClickListener != null) onSongClickListener.onSongClick(song);
            }
        });
        return row;
    }
}
