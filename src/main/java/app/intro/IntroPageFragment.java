/*
 * Shows one page of a three-page intro: newInstance stores the page index in the arguments Bundle,
 * onCreate reads it back into position, and onCreateView uses it to pick the image and description
 * from two parallel arrays. The icon appears only on the first page.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import media.music.mp3player.musicplayer.R;

public class IntroPageFragment extends Fragment {

    private int position = 0;

    /**
     * Passing the index through arguments rather than a constructor lets the framework recreate
     * the fragment with the same page.
     */
    public static IntroPageFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        IntroPageFragment fragment = new IntroPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the key, position stays 0 and the first page is shown.
        if(args != null && args.containsKey("position")){
            position = args.getInt("position");
        }
    }

    /**
     * Indexed by position alongside descriptionResIds; both hold three entries, so position must
     * be 0 to 2 or onCreateView throws ArrayIndexOutOfBoundsException.
     */
    private int[] imageResIds = {
        R.drawable.intro_sdcard_01,
        R.drawable.intro_sdcard_02,
        R.drawable.intro_sdcard_03,
    };

    private int[] descriptionResIds = {
        R.string.mp_lbl_description_intro_1,
        R.string.mp_lbl_description_intro_2,
        R.string.mp_lbl_description_intro_3
    };

    private ImageView iconView;
    private ImageView contentView;
    private TextView descriptionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mp_introduction_sdcard, container, false);
        iconView = root.findViewById(R.id.mp_iv_introduction_icon);
        contentView = root.findViewById(R.id.mp_iv_introduction_content);
        descriptionView = root.findViewById(R.id.mp_tv_description);
        iconView.setVisibility(View.VISIBLE);
        if(position > 0){
            iconView.setVisibility(View.GONE);
        }
        contentView.setImageResource(imageResIds[position]);
        descriptionView.setText(descriptionResIds[position]);
        return root;
    }
}
