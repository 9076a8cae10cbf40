/*
 * Shows the help FAQ screen. It sets the FAQ layout and binds its views, then installs the toolbar
 * as the action bar with the up arrow shown and applies the theme background to the main
 * container.
 */
package media.music.mp3player.musicplayer.ui.settings;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity;

public class HelpMPFAQsActivity extends BaseActivity {


    @BindView(R.id.mp_toolbar)
    Toolbar toolbarFAQ;
    @BindView(R.id.mp_tv_toolbar_title)
    TextView txtToolbarTitle;

    @BindView(R.id.mp_sv_faqs)
    ScrollView sc;

    @BindView(R.id.mp_ll_help_control)
    RelativeLayout rlHelpControl;
    @BindView(R.id.ic_help_control)
    ImageView icHelpControl;
    @BindView(R.id.tv_title_help_control)
    TextView txtTitleHelpControl;

    @BindView(R.id.container)
    ViewGroup mainContainer;
    @BindView(R.id.ic_help_expain)
    ImageView icHelpExpain;

    private void init() {
        setSupportActionBar(toolbarFAQ);
        // getSupportActionBar returns the toolbar installed on the line above, so it is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applyThemeBackground(mainContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_mpfaqs);
        // The layout must be set before binding, and init uses the bound toolbar and container, so
        // this order matters.
        ButterKnife.bind(this);
        init();
    }
}
