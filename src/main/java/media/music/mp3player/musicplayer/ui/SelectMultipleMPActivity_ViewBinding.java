/*
 * Binds the multi-select screen's header views to fields of the target activity and sends
 * back-button clicks to its onClickBtnBack, while unbind clears those fields and detaches that
 * listener. A missing view or one of the wrong type makes the constructor throw, and unbind may
 * run only once.
 */
package media.music.mp3player.musicplayer.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import media.music.mp3player.musicplayer.R;
import media.music.mp3player.musicplayer.ui.base.BaseActivity_ViewBinding;

public class SelectMultipleMPActivity_ViewBinding extends BaseActivity_ViewBinding {
   private SelectMultipleMPActivity target;
   /**
    * Kept only so unbind can remove the click listener, since the back button has no field on the
    * activity.
    */
   private View backView;

   public SelectMultipleMPActivity_ViewBinding(SelectMultipleMPActivity target, View source) {
      super(target, source);
      this.target = target;
      target.mainContainer = Utils.findRequiredViewAsType(source, R.id.select_multiple_container, "field 'mainContainer'", ViewGroup.class);
      target.rlDropdownShowList = Utils.findRequiredView(source, R.id.mp_rl_dropdown_show_list_type, "field 'rlDropdownShowList'");
      target.txtListSelected = Utils.findRequiredViewAsType(source, R.id.mp_tv_list_type_selected, "field 'txtListSelected'", TextView.class);
      target.llSelectedNumber = Utils.findRequiredView(source, R.id.ll_selected_number, "field 'llSelectedNumber'");
      target.txtSelectedNumber = Utils.findRequiredViewAsType(source, R.id.mp_txt_selected_number, "field 'txtSelectedNumber'", TextView.class);
      target.txtDetailInfo = Utils.findRequiredViewAsType(source, R.id.mp_txt_multi_detail_info, "field 'txtDetailInfo'", TextView.class);
      View view = Utils.findRequiredView(source, R.id.mp_iv_multi_select_back, "method 'onClickBtnBack'");
      this.backView = view;
      // Debounced, so a quick double tap on back triggers one back action.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick( View v) {
            target.onClickBtnBack();
         }
      });
   }

   @Override
   public void unbind() {
      SelectMultipleMPActivity target = this.target;
      // Nulling target first makes any later call take the exception branch.
      if (target != null) {
         this.target = null;
         target.mainContainer = null;
         target.rlDropdownShowList = null;
         target.txtListSelected = null;
         target.llSelectedNumber = null;
         target.txtSelectedNumber = null;
         target.txtDetailInfo = null;
         this.backView.setOnClickListener(null);
         this.backView = null;
         super.unbind();
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
