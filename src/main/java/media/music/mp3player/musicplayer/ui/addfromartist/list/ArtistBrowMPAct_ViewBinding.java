/*
 * Connects the artist browser activity to its layout. It finds each required view by id, stores it
 * in the activity's fields, and attaches click listeners and a text watcher that call the
 * activity's handler methods. The base binding runs first through super. unbind undoes all of this
 * and then calls super.unbind. Every view that receives a listener is also kept in a field of this
 * object, so unbind can detach the listener from that same view.
 */
package media.music.mp3player.musicplayer.ui.addfromartist.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.alphabetfastscroll.FastScrollRecyclerView;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class ArtistBrowMPAct_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Set in the constructor and nulled in unbind; null means the bindings were already cleared.
     */
    private ArtistBrowMPAct target8;

    private View searchButtonView;
    private View searchTitleView;
    private TextWatcher searchTextWatcher;
    private View searchEditView;
    private View sortButtonView;
    private View clearButtonView;
    private View backButtonView;

    public ArtistBrowMPAct_ViewBinding(ArtistBrowMPAct target, View source) {
        super(target, source);

        this.target8 = target;

        target.container = Utils.findRequiredView(source, R.id.mp_container, "field 'container'");
        target.rvArtists = Utils
            .findRequiredViewAsType(source, R.id.mp_rv_artists, "field 'rvArtists'",
                FastScrollRecyclerView.class);
        target.swipeRefreshArtists = Utils
            .findRequiredViewAsType(source, R.id.mp_swipe_refresh_artists,
                "field 'swipeRefreshArtists'",
                SwipeRefreshLayout.class);
        target.ivArtistNoArtist = Utils
            .findRequiredViewAsType(source, R.id.mp_iv_no_data, "field 'ivArtistNoArtist'",
                ImageView.class);
        target.tvArtistNoArtist = Utils
            .findRequiredViewAsType(source, R.id.mp_tv_no_data, "field 'tvArtistNoArtist'",
                TextView.class);
        target.llAdsContainerEmptyArtist = Utils.findRequiredViewAsType(source,
            R.id.mp_ll_ads_container_empty, "field 'llAdsContainerEmptyArtist'",
            LinearLayout.class);
        // The search icon and the search title both call onArtistsSearch, so tapping either one
        // toggles the search row.
        View view;
        view = Utils.findRequiredView(source, R.id.mp_ib_song_search,
            "field 'ibArtistSearch' and method 'onArtistsSearch'");
        target.ibArtistSearch = Utils.castView(view, R.id.mp_ib_song_search, "field 'ibArtistSearch'",
            ImageView.class);
        searchButtonView = view;
        // The debouncing listener drops a click that comes too soon after the previous one, so a
        // quick double tap does not toggle the search row twice.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View doClick) {
                    target.onArtistsSearch();
                }
            });
        View tmpView;
        tmpView = Utils
            .findRequiredView(source, R.id.mp_txt_search_title,
                "field 'tvArtistSearchTitle' and method 'onArtistsSearch'");
        target.tvArtistSearchTitle = Utils
            .castView(tmpView, R.id.mp_txt_search_title, "field 'tvArtistSearchTitle'",
                TextView.class);
        searchTitleView = tmpView;
        tmpView.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View doClick) {
                    target.onArtistsSearch();
                }
            });
        tmpView = Utils.findRequiredView(source, R.id.mp_actv_song_search_track,
            "field 'actvArtistSearch' and method 'onArtistsTextChanged'");
        target.actvArtistSearch = Utils.castView(tmpView, R.id.mp_actv_song_search_track,
            "field 'actvArtistSearch'", AutoCompleteTextView.class);
        searchEditView = tmpView;
        // Only onTextChanged forwards to the activity and the other two callbacks are empty, so
        // each edit runs exactly one search.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.onArtistsTextChanged(charSequence, i, i1, i2);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView) tmpView).addTextChangedListener(searchTextWatcher);
        target.rlArtistSearch = Utils
            .findRequiredViewAsType(source, R.id.mp_rl_song_search, "field 'rlArtistSearch'",
                RelativeLayout.class);
        target.boxArtistSearch = Utils
            .findRequiredView(source, R.id.mp_box_search, "field 'boxArtistSearch'");
        target.llBannerBottom = Utils
            .findRequiredViewAsType(source, R.id.mp_ll_banner_bottom2, "field 'llBannerBottom'",
                LinearLayout.class);
        tmpView = Utils
            .findRequiredView(source, R.id.mp_btn_sort_list,
                "field 'btnSortList' and method 'sortListArtist'");
        target.btnSortList = tmpView;
        sortButtonView = tmpView;
        tmpView.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View doClick) {
                    target.sortListArtist();
                }
            });
        target.toolbarTitle = Utils
            .findRequiredViewAsType(source, R.id.mp_tv_toolbar_title, "field 'toolbarTitle'",
                TextView.class);
        // The clear and back buttons get a listener but no field, since the activity only has
        // handler methods for them.
        tmpView = Utils
            .findRequiredView(source, R.id.mp_btn_clear_search_text,
                "method 'onClearArtistSearch'");
        clearButtonView = tmpView;
        tmpView.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View doClick) {
                    target.onClearArtistSearch();
                }
            });
        tmpView = Utils
            .findRequiredView(source, R.id.mp_iv_bt_back, "method 'btActionBack'");
        backButtonView = tmpView;
        tmpView.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View doClick) {
                    target.btActionBack();
                }
            });
    }

    @Override
    public void unbind() {
        ArtistBrowMPAct target = this.target8;
        // Throws on a second call, because target8 is nulled before anything else.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target8 = null;

        target.container = null;
        target.rvArtists = null;
        target.swipeRefreshArtists = null;
        target.ivArtistNoArtist = null;
        target.tvArtistNoArtist = null;
        target.llAdsContainerEmptyArtist = null;
        target.ibArtistSearch = null;
        target.tvArtistSearchTitle = null;
        target.actvArtistSearch = null;
        target.rlArtistSearch = null;
        target.boxArtistSearch = null;
        target.llBannerBottom = null;
        target.btnSortList = null;
        target.toolbarTitle = null;

        // Listeners are removed through the views stored here, because the activity's fields were
        // already nulled above.
        searchButtonView.setOnClickListener(null);
        searchButtonView = null;
        searchTitleView.setOnClickListener(null);
        searchTitleView = null;
        ((TextView) searchEditView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchEditView = null;
        sortButtonView.setOnClickListener(null);
        sortButtonView = null;
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;

        // The base binding is unbound last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
