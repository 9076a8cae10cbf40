/*
 * Binds a list of Genre objects to RecyclerView rows, one inflated item_mp_genre_list row per
 * genre, and supplies each name's first letter as the fast-scroll section title. The adapter keeps
 * the caller's list reference rather than a copy, so the caller refreshes rows by changing that
 * list and calling notifyDataSetChanged. onBindViewHolder only passes the position to
 * ViewHolder.setPosition. setPosition fills the row and sends play, menu and checkbox events to
 * the GenreActionListener when one is set.
 */
package media.music.mp3player.musicplayer.ui.genre.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.ClickListener;
import app.ui.MusicUtils;

import genres.GenreActionListener;

import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.data.models.Genre;

import app.prefs.AppPreferences;

import app.base.AdapterViewHolder;

public class GenreAdapter extends RecyclerView.Adapter<AdapterViewHolder>
        implements FastScrollRecyclerView.SectionTitleProvider {
    private Context context;
    private List<Genre> genres;
    private boolean checkable = false;
    private GenreActionListener listener;
    /**
     * Decides in setPosition whether rows show a checkbox in place of the more button. Only the
     * four-argument constructor can set it.
     */
    private boolean checkBoxMode = false;

    @Override
    public String getSectionName(int position) {
        // Positions past the end get an empty title. Otherwise the title is the upper-cased first
        // character of the name, so "rock" gives "R".
        if (position >= genres.size()) return "";
        return String.valueOf(genres.get(position)
                .getGenreName().charAt(0)).toUpperCase();
    }

    public GenreAdapter(Context context, List<Genre> genres,
                        GenreActionListener listener, boolean checkable) {
        this.context = context;
        this.genres = genres;
        this.listener = listener;
        this.checkable = checkable;
        // Both flags take the same value, so a checkable adapter starts in checkbox mode.
        this.checkBoxMode = checkable;
    }

    public GenreAdapter(Context context, List<Genre> genres, GenreActionListener listener) {
        this.context = context;
        this.genres = genres;
        // checkBoxMode stays false here, so every row shows the more button.
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, final int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_mp_genre_list, parent, false);
        // attachToRoot is false because the RecyclerView attaches rows itself.
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    public class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.mp_iv_avatar)
        ImageView ivItemArt;
        @BindView(R.id.mp_tv_item_name)
        TextView tvItemName;
        @BindView(R.id.mp_tv_item_info)
        TextView tvItemInfo;
        @BindView(R.id.mp_ib_item_more)
        ImageButton ibItemMore;
        @BindView(R.id.mp_v_div_line)
        View vDivLine;
        @BindView(R.id.mp_checkbox)
        CheckBox checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looks the views up once per holder and fills the @BindView fields.
            ButterKnife.bind(this, itemView);
        }

        private void onMoreClicked(final Genre genre, int position, View view) {
            // Passes the tap on with the genre and the position captured at bind time. Without a
            // listener the tap is dropped.
            if (listener != null) {
                listener.onGenreMenuClicked(view, genre, position);
            }
        }

        @Override
        protected void onPositionChanged() {
            tvItemName.setText("");
            tvItemInfo.setText("");
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            final Genre genre = genres.get(position);
            // The divider follows a global preference read on every bind, so a changed setting
            // shows on rows as they are rebound.
            if (AppPreferences.hideDivLineEnabled) {
                vDivLine.setVisibility(View.GONE);
            } else {
                vDivLine.setVisibility(View.VISIBLE);
            }

            int songCount = genre.getNoOfTracks();
            String songCountStr = songCount + " ";
            // A count of 0 or 1 takes the singular string. For example, 5 tracks give "5 "
            // followed by the plural string.
            if (songCount <= 1) {
                songCountStr += context.getString(R.string.mp_info_song_one);
            } else {
                songCountStr += context.getString(R.string.mp_info_song_multi);
            }

            // Every row uses the same genre drawable as both the image and the fallback.
            MusicUtils.loadObjectCover(context, R.drawable.ic_img_genres,
                    R.drawable.ic_img_genres, ivItemArt);
            tvItemName.setText(genre.getGenreName());
            tvItemInfo.setText(songCountStr);

            // Listeners are set again on each bind so they capture this row's current genre and
            // position.
            ibItemMore.setOnClickListener(v -> onMoreClicked(genre, position, v));
            this.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClicked(View v) {
                    if (listener != null)
                        listener.onGenrePlayClicked(genre);
                }
            });

            // Resets to the default look first, since a recycled row may still carry checkbox mode
            // from an earlier bind.
            checkbox.setVisibility(View.GONE);
            ibItemMore.setVisibility(View.VISIBLE);
            if (checkBoxMode) {
                checkbox.setVisibility(View.VISIBLE);
                ibItemMore.setVisibility(View.GONE);

                // The old listener is removed before setChecked, so restoring the saved state does
                // not fire a change event for the genre of an earlier bind.
                checkbox.setOnCheckedChangeListener(null);
                checkbox.setChecked(genre.isCheckBoxSelected);

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Events matching the stored flag are ignored. Otherwise the new state is
                        // stored; a check then calls onGenreChecked and an uncheck calls
                        // onGenreLongClicked.
                        if (genre.isCheckBoxSelected == isChecked) return;
                        genre.isCheckBoxSelected = isChecked;
                        if (isChecked) {
                            if (listener != null)
                                listener.onGenreChecked(genre);
                        } else {
                            if (listener != null)
                                listener.onGenreLongClicked(genre);
                        }
                    }
                });
            }
        }
    }
}
