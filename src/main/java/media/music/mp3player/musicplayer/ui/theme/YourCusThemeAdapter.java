/*
 * Shows the user's custom theme slots as rows. Each row is either an image thumbnail with an edit
 * icon or an empty slot with an add icon. The constructor keeps only themes whose locked flag is
 * set. User actions go to the ThemeSelectionListener: adding or editing a slot's image and
 * selecting a slot that has an image. Its getSelectedTheme decides which row shows the selection
 * mark.
 */
package media.music.mp3player.musicplayer.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.MusicUtils;

import java.util.ArrayList;
import java.util.List;

import media.music.mp3player.musicplayer.R;

import app.base.AdapterViewHolder;

import app.theme.ThemeSelectionListener;
import app.theme.CustomTheme;

public class YourCusThemeAdapter extends RecyclerView.Adapter<AdapterViewHolder> {
    private Context context;
    private List<CustomTheme> themes;
    private ThemeSelectionListener listener;
    public YourCusThemeAdapter(Context context, List<CustomTheme> themes, ThemeSelectionListener callback) {
        this.context = context;
        // Themes are copied into a new list, so later changes to the caller's list are not seen;
        // for example, locked flags true, false, true give two rows, in that order.
        this.themes = new ArrayList<>();
        for (CustomTheme theme: themes) {
            if (theme.locked) {
                this.themes.add(theme);
            }
        }
        listener = callback;
    }


    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mp_theme_yphoto, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    public class ViewHolder extends AdapterViewHolder {

        @BindView(R.id.mp_iv_item_theme_art)
        ImageView ivItemThemeArt;
        @BindView(R.id.mp_rbSelected)
        CheckBox rbSelected;

        @BindView(R.id.mp_ivAddIcon)
        ImageView imgAdd;

        @BindView(R.id.mp_ivEditIcon)
        ImageView imgEdit;
        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }

        @Override
        protected void onPositionChanged() {
            rbSelected.setChecked(true);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            CustomTheme theme = themes.get(position);
            String pathKey = theme.getPathKey();
            // A slot counts as filled only when an image file exists for its pathKey; the check
            // runs on each bind.
            if (MusicUtils.hasCustomThemeFile(pathKey)) {
                ivItemThemeArt.setVisibility(View.VISIBLE);
                String path = MusicUtils.getCustomThemePath(pathKey);
                MusicUtils.loadFileCoverWithIcon(context, path,  R.color.black, ivItemThemeArt);
                imgAdd.setVisibility(View.GONE);
                imgEdit.setVisibility(View.VISIBLE);
                imgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position passed to the listener is the one this row was bound with.
                        listener.onEditImage(theme, position);
                    }
                });
                // Only filled slots can be selected by tapping the row.
                itemView.setOnClickListener(v -> onItemClick(theme, v));
            } else {
                // No image chosen yet for this slot: offer to add one
                ivItemThemeArt.setVisibility(View.INVISIBLE);
                imgAdd.setVisibility(View.VISIBLE);
                imgEdit.setVisibility(View.GONE);
                // The row listener is cleared because a recycled row may still carry the selection
                // handler of a filled slot.
                itemView.setOnClickListener(null);
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAddImage(theme, position);
                    }
                });
            }
            // The box is always checked; only its visibility marks the selected theme.
            rbSelected.setChecked(true);


            Object currentTheme = listener.getSelectedTheme();
            CustomTheme currentTheme2 = null;
            // getSelectedTheme returns Object; anything that is not a CustomTheme, including null,
            // leaves every row unmarked.
            if (currentTheme instanceof CustomTheme) {
                currentTheme2 = (CustomTheme) currentTheme;
            }
            // Rows are matched to the selection by themeId, not by object identity.
            if (currentTheme2 != null && (theme.themeId == currentTheme2.themeId)) {
                rbSelected.setVisibility(View.VISIBLE);
            } else {
                rbSelected.setVisibility(View.GONE);
            }
        }


        private void onItemClick(CustomTheme theme, View view) {
            if (listener != null) {
                listener.onThemeSelected(theme);
            }
        }

    }
}
