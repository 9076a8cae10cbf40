/*
 * Hosts a multi-selection screen whose content is one of several selector fragments (songs,
 * albums, artists, playlists, folders or genres), chosen by a position in a dropdown list. init
 * builds that list from the stored tab preference, where each entry is an index into the titles
 * string array. getFragmentForPosition maps a label back to a fragment by comparing it with the
 * first six titles, creating each fragment at most once. onCreate binds views before init, then
 * reads and clamps the requested position from the intent, shows either the dropdown or a fixed
 * detail line, and adds the fragment only on a fresh start. Picking another dropdown entry
 * finishes this activity and opens a new one at that position.
 */
package media.music.mp3player.musicplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.AdsHelper;
import app.ui.MusicUtils;
import app.ui.UiHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.main.MainMPActivity;
import media.music.mp3player.musicplayer.ui.selector.AlbumsSelectorFragment;
import media.music.mp3player.musicplayer.ui.selector.ArtistsSelectorFragment;
import media.music.mp3player.musicplayer.ui.selector.DropdownAdapter;
import media.music.mp3player.musicplayer.ui.selector.FoldersSelectorFragment;
import media.music.mp3player.musicplayer.ui.selector.GenresSelectorFragment;
import media.music.mp3player.musicplayer.ui.selector.PlaylistsSelectorFragment;
import media.music.mp3player.musicplayer.ui.selector.SongsSelectorFragment;

import app.prefs.AppPreferences;

import app.base.BaseLazyFragment;
import app.base.BaseMusicActivity;

import app.theme.ThemeManager2;

public class SelectMultipleMPActivity extends BaseMusicActivity implements DropdownAdapter.OnItemClickListener {
 
   @BindView(R.id.select_multiple_container)
   ViewGroup mainContainer;
   @BindView(R.id.mp_rl_dropdown_show_list_type)
   View rlDropdownShowList;
   @BindView(R.id.mp_tv_list_type_selected)
   TextView txtListSelected;
   @BindView(R.id.ll_selected_number)
   View llSelectedNumber;
   @BindView(R.id.mp_txt_selected_number)
   TextView txtSelectedNumber;
   @BindView(R.id.mp_txt_multi_detail_info)
   TextView txtDetailInfo;
   /**
    * Index into dropdownItems, not into titles; the two differ when some tabs are not in the
    * stored list.
    */
   int listTypePosition = 0;
   private String[] titles;
   /**
    * Each selector fragment is created lazily by getFragmentForPosition and reused afterwards; a
    * null field means that list type was never requested.
    */
   private SongsSelectorFragment songsFragment;
   private AlbumsSelectorFragment albumsFragment;
   private ArtistsSelectorFragment artistsFragment;
   private PlaylistsSelectorFragment playlistsFragment;
   private FoldersSelectorFragment foldersFragment;
   private GenresSelectorFragment genresFragment;
   private PopupWindow dropdownPopup;
   private List<String> dropdownItems;
   private Context context;
   private Unbinder unbinder;

   /**
    * Set from the intent; when present the dropdown is hidden and this text is shown instead.
    */
   private String detailInfo = null;

   private void addBannerAd() {
      // Called only from the post in onCreate, after the content view is set, so the banner
      // container can be found.
      loadNativeAd(new int[]{R.string.native_detail_1}, 
      R.layout.layout_ads_mp_item_song_list, 
      (ViewGroup) findViewById(R.id.mp_ll_banner_detail_select));
   }

   private void showDropdownMenu(View anchor) {
      View menuView = LayoutInflater.from(this).inflate(R.layout.menu_eq_mp_preset_list, null, false);
      // A new popup is built on each open, sized by the dimension resource with -2 (wrap content)
      // height, and focusable so it takes input while shown.
      this.dropdownPopup = new PopupWindow(menuView, this.getResources().getDimensionPixelSize(R.dimen.dropdown_menu_selector_width), -2, true);
      // Gives the popup a transparent background.
      this.dropdownPopup.setBackgroundDrawable(new ColorDrawable(0));
      this.dropdownPopup.setAnimationStyle(R.style.dialog_animation_fade);
      ThemeManager2.getInstance().getSelectedTheme();
      menuView.findViewById(R.id.mp_flMain).setBackgroundColor(Color.WHITE);
      DropdownAdapter adapter = new DropdownAdapter(this, this.dropdownItems, this);
      // Marks the list type currently shown so the open menu highlights it.
      adapter.setSelectedPosition(this.listTypePosition);
      ((RecyclerView) menuView.findViewById(R.id.mp_rvPresetList)).setAdapter(adapter);
      this.dropdownPopup.showAsDropDown(anchor);
   }

   /**
    * Needs bound views and a set context, so onCreate calls it after ButterKnife.bind and after
    * assigning context.
    */
   private void init() {
      this.applyThemeBackground(this.mainContainer);
      this.titles = this.context.getResources().getStringArray(R.array.titles);
      this.rlDropdownShowList.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick( View v) {
            SelectMultipleMPActivity.this.showDropdownMenu(v);
         }
      });
      this.dropdownItems = new ArrayList<>();
      this.dropdownItems.clear();
      // Stored tab entries are indices into the titles array
      Iterator<String> iterator = AppPreferences.getMusicTabShowed(this.context).iterator();

      // Integer.parseInt throws on a non-numeric entry. Example: stored entries "0" and "2" give
      // dropdownItems of titles[0] and titles[2].
      while (iterator.hasNext()) {
         this.dropdownItems.add(this.titles[Integer.parseInt(iterator.next())]);
      }
   }

   /**
    * Example: with dropdownItems [titles[0], titles[2]], position 1 matches titles[2] and returns
    * the artists fragment, while position 5 falls back to 0 and returns the songs fragment.
    */
   public Fragment getFragmentForPosition(int position) {
      if (position >= this.dropdownItems.size()) {
         position = 0;
      }

      if ((this.dropdownItems.get(position)).equals(this.titles[0])) {
         if (this.songsFragment == null) {
            this.songsFragment = SongsSelectorFragment.newInstance();
         }
         return this.songsFragment;
      } else if ((this.dropdownItems.get(position)).equals(this.titles[1])) {
         if (this.albumsFragment == null) {
            this.albumsFragment = AlbumsSelectorFragment.newInstance();
         }
         return this.albumsFragment;
      } else if ((this.dropdownItems.get(position)).equals(this.titles[2])) {
         if (this.artistsFragment == null) {
            this.artistsFragment = ArtistsSelectorFragment.newInstance();
         }
         return this.artistsFragment;
      } else if ((this.dropdownItems.get(position)).equals(this.titles[3])) {
         if (this.playlistsFragment == null) {
            this.playlistsFragment = PlaylistsSelectorFragment.newInstance();
         }
         return this.playlistsFragment;
      } else if ((this.dropdownItems.get(position)).equals(this.titles[4])) {
         if (this.foldersFragment == null) {
            this.foldersFragment = FoldersSelectorFragment.newInstance();
         }
         return this.foldersFragment;
      } else if ((this.dropdownItems.get(position)).equals(this.titles[5])) {
         if (this.genresFragment == null) {
            this.genresFragment = GenresSelectorFragment.newInstance();
         }
         return this.genresFragment;
      } else {
         // Returned when the label equals none of the first six titles; onCreate then adds no
         // fragment.
         return null;
      }
   }

   /**
    * Only fragments already created are reset; each type exposes its reset under a different
    * method name.
    */
   public void refreshFragments() {
      if (this.albumsFragment != null) {
         this.albumsFragment.resetSelection();
      }
      if (this.artistsFragment != null) {
         this.artistsFragment.clearSelection();
      }
      if (this.songsFragment != null) {
         this.songsFragment.refreshSelectedCount();
      }
      if (this.playlistsFragment != null) {
         this.playlistsFragment.resetSelectionState();
      }
      if (this.foldersFragment != null) {
         this.foldersFragment.resetSelection();
      }
      if (this.genresFragment != null) {
         this.genresFragment.resetSelection();
      }

   }

   /**
    * Example: a count of 3 shows "3" and makes the counter row visible, while 0 hides the whole
    * row.
    */
   public void updateSelectedNumber(int selectedCount) {
      TextView selectedNumText = this.txtSelectedNumber;
      StringBuilder selectedNumTextBuilder = new StringBuilder();
      selectedNumTextBuilder.append(selectedCount);
      selectedNumTextBuilder.append("");
      selectedNumText.setText(selectedNumTextBuilder.toString());
      this.llSelectedNumber.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
   }

   @Override
   public void onMediaStoreChanged() {
      // After the base handling, selections in every created fragment are reset because the media
      // they point to may have changed.
      super.onMediaStoreChanged();
      this.refreshFragments();
   }

   @OnClick(R.id.mp_iv_multi_select_back)
   void onClickBtnBack() {
      // The keyboard is closed first so it does not stay open over the previous screen.
      MusicUtils.toggleKeyboard(this, false);
      this.onBackPressed();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must be set before init, which reads resources and preferences through it.
      this.context = this.getActivityContext();
      this.setContentView(R.layout.activity_select_multiple_mpactivity);
      this.unbinder = ButterKnife.bind(this);
      this.init();
      Intent intent = this.getIntent();
      // Defaults to 0 when the extra is absent; a value at or past the list end is reset to 0 so
      // the get below stays in range.
      this.listTypePosition = intent.getIntExtra("ALBUM_ARTIST_PLAYLIST_FOLDER_GENRE_DROPDOWN_ITEM_POS", 0);
      if (this.listTypePosition >= this.dropdownItems.size()) {
         this.listTypePosition = 0;
      }
      detailInfo = intent.getStringExtra("DETAIL_INFO_INSTEAD_OF_DROPDOWN_MENU");
      this.txtListSelected.setText(this.dropdownItems.get(this.listTypePosition));
      if (detailInfo != null) {
         rlDropdownShowList.setVisibility(View.GONE);
         txtDetailInfo.setVisibility(View.VISIBLE);
         // Example: label "L" and detail "D" produce " - L: D".
         txtDetailInfo.setText(" - " + dropdownItems.get(listTypePosition) + ": " + detailInfo);
      } else {
         this.rlDropdownShowList.setVisibility(View.VISIBLE);
         txtDetailInfo.setVisibility(View.GONE);
      }
      // On recreation the fragment manager restores the fragment added before, so adding again
      // would stack a second copy.
      if (savedInstanceState == null) {
         Fragment selectFragment = this.getFragmentForPosition(this.listTypePosition);

         if (selectFragment != null) {
            // Tag for the fragment transaction, picked by the fragment's class, with "SONG" as the
            // fallback.
            String listType = selectFragment instanceof AlbumsSelectorFragment ? 
               "ALBUM" : selectFragment instanceof ArtistsSelectorFragment ? 
               "ARTIST" : selectFragment instanceof PlaylistsSelectorFragment ? 
               "PLAYLIST" : selectFragment instanceof FoldersSelectorFragment ? 
               "FOLDER_TREES" : selectFragment instanceof GenresSelectorFragment ? 
               "GENRE" : "SONG";
            UiHelper.replaceFragment(selectFragment, false, listType, this.getSupportFragmentManager(), R.id.ll_root_container_wrapper);
            // Lazy fragments load their content when told they are visible, which here happens
            // right after the add.
            if (selectFragment instanceof BaseLazyFragment) {
               ((BaseLazyFragment)selectFragment).setUserVisible(true);
            }
         }
      }
      if (MainMPActivity.showNativeAds && AdsHelper.isAdsEnabled(SelectMultipleMPActivity.this)) {
         // Posting defers ad loading to a later message on the main thread, after onCreate has
         // returned.
         new Handler().post(() -> addBannerAd());
      }
   }

   /**
    * Only itemPos is used: the popup closes, this activity finishes with a fade, and a fresh one
    * opens at the chosen position, so all fragment state is rebuilt.
    */
   @Override
   public void onItemClick(String type, int itemPos) {
      if (this.dropdownPopup != null) {
         this.dropdownPopup.dismiss();
      }
      applyTransition();
      this.finish();
      MusicUtils.openSelectMultipleAt(this.context, itemPos);
   }

   /**
    * Any exception from the transition is discarded, so finishing still goes ahead.
    */
   private void applyTransition() {
      try {
         this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } catch (Exception ignored) {
      }
   }

   /**
    * These overrides only delegate to the base class.
    */
   @Override
   public void onPlaybackServiceConnected() {
      super.onPlaybackServiceConnected();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public void onConfigurationChanged( Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }
}
