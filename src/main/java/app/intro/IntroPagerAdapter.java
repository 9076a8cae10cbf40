package app.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.u_2;

public class IntroPagerAdapter extends u_2 {
    public IntroPagerAdapter(n_2 fm) {
        super(fm);
    }

    @Override
    public int c() {
        // Must match the three resource entries in IntroPageFragment and the last-page index 2
        // used by IntroView.
        return 3;
    }

    @Override
    public Fragment q(int position) {
        return IntroPageFragment.newInstance(position);
    }
}
