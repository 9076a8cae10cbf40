/*
 * Shows a dialog's items as a RecyclerView list of a label plus a radio button or check box, and
 * sends taps and long presses to a listener. Each bind reads the host dialog's builder for the
 * item text, the disabled indices, the tint, the font and the item ids. In SINGLE mode the
 * builder's selectedIndex sets the checked state, and in MULTI mode the host's selectedIndices
 * does. After each bind the label and the button are swapped when needed, so the button sits on
 * the side that the gravity and the layout direction call for.
 */
package app.choice;

import android.annotation.TargetApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tint.CompoundTint;
import util.ItemUtils;

class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {

    /**
     * The boolean result matters only for long presses: it tells the view whether the press was
     * consumed. Plain clicks ignore it.
     */
    interface ItemClickListener {
        boolean onItemClick(
                MaterialDialog dialog,
                @SuppressWarnings("unused") View itemView,
                int position,
                @SuppressWarnings("unused") CharSequence text,
                boolean longClick);
    }

    /**
     * Looks up the button by id control and the label by id label, so every inflated layout must
     * contain both.
     */
    @SuppressWarnings("WeakerAccess")
    static class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final CompoundButton checkable;
        final TextView label;
        final ChoiceAdapter adapter;

        ChoiceViewHolder(View itemView, ChoiceAdapter adapter) {
            super(itemView);
            this.checkable = itemView.findViewById(R.id.control);
            this.label = itemView.findViewById(R.id.label);
            this.adapter = adapter;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set, or when the holder is no longer bound to
            // an adapter position.
            if (adapter.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                // The text passed on is null when the builder has no items list or the position is
                // past its end.
                if (adapter.host.builder.items != null && getAdapterPosition() < adapter.host.builder.items.size()) {
                    text = adapter.host.builder.items.get(getAdapterPosition());
                }
                adapter.listener.onItemClick(adapter.host, v, getAdapterPosition(), text, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (adapter.listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                CharSequence text = null;
                if (adapter.host.builder.items != null && getAdapterPosition() < adapter.host.builder.items.size()) {
                    text = adapter.host.builder.items.get(getAdapterPosition());
                }
                // Unlike onClick, the listener's result is returned here, so the listener decides
                // whether the long press is consumed.
                return adapter.listener.onItemClick(adapter.host, v, getAdapterPosition(), text, true);
            }
            return false;
        }
    }

    /**
     * The dialog that owns the items, mode, selection and styling. Every bind reads from it.
     */
    private final MaterialDialog host;
    private final int layout;
    /**
     * Read once in the constructor, so later changes to the builder's itemsGravity do not reach
     * this adapter.
     */
    private final GravityEnum itemGravity;
    /**
     * Null until setListener is called, and clicks are ignored while it is null.
     */
    private ItemClickListener listener;

    ChoiceAdapter(MaterialDialog host, int layout) {
        this.host = host;
        this.layout = layout;
        this.itemGravity = host.builder.itemsGravity;
    }

    @TargetApi(17)
    private void reorderLabelAndCheck(ViewGroup parent) {
        ((LinearLayout) parent).setGravity(itemGravity.getGravityInt() | Gravity.CENTER_VERTICAL);

        // Gravity is always set, but the swap only runs for the usual two-child row. A recycled
        // row that was already swapped no longer matches either test below, so it is not swapped
        // back.
        if (parent.getChildCount() != 2) {
            return;
        }

        // Gravity is end and not RTL, check is first then text
        if (itemGravity == GravityEnum.END && !isRtl() && parent.getChildAt(0) instanceof CompoundButton) {
            CompoundButton compoundButton = (CompoundButton) parent.getChildAt(0);
            parent.removeView(compoundButton);
            TextView textView = (TextView) parent.getChildAt(0);
            parent.removeView(textView);
            textView.setPadding(textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom()); // swap left and right padding
            parent.addView(textView);
            parent.addView(compoundButton);
        } else if (itemGravity == GravityEnum.START && isRtl() && parent.getChildAt(1) instanceof CompoundButton) {
            // Gravity is start and RTL, text is first then check
            CompoundButton compoundButton = (CompoundButton) parent.getChildAt(1);
            parent.removeView(compoundButton);
            TextView textView = (TextView) parent.getChildAt(0);
            parent.removeView(textView);
            textView.setPadding(textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom());
            parent.addView(compoundButton);
            parent.addView(textView);
        }
    }

    /**
     * getLayoutDirection on Configuration needs API 17, hence the annotation. The direction comes
     * from the builder context's resources.
     */
    @TargetApi(17)
    private boolean isRtl() {
        return host
                .getBuilder()
                .getContext()
                .getResources()
                .getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int index) {
        View itemView = holder.itemView;

        // A disabled row keeps its text but uses the text color dimmed by 0.4 and is not
        // clickable. The radio button or check box is disabled too.
        boolean disabled = ItemUtils.isDisabled(index, host.builder.disabledIndices);
        final int color = disabled ? ItemUtils.dimColor(host.builder.textColor, 0.4f) : host.builder.textColor;
        holder.itemView.setEnabled(!disabled);

        // Any other mode leaves the checkable view untouched. SINGLE expects a RadioButton in the
        // layout and MULTI a CheckBox, otherwise the cast fails.
        switch (host.mode) {
            case SINGLE:
                RadioButton radio = (RadioButton) holder.checkable;
                // Only one index can match selectedIndex, so at most one radio button shows as
                // checked.
                boolean selected = host.builder.selectedIndex == index;
                if (host.builder.tint != null) {
                    CompoundTint.setRadioTint(radio, host.builder.tint);
                } else {
                    CompoundTint.setRadioTintColor(radio, host.builder.color);
                }
                radio.setChecked(selected);
                radio.setEnabled(!disabled);
                break;
            case MULTI:
                CheckBox checkBox = (CheckBox) holder.checkable;
                boolean isChecked = host.selectedIndices.contains(index);
                if (host.builder.tint != null) {
                    CompoundTint.setCheckTint(checkBox, host.builder.tint);
                } else {
                    CompoundTint.setCheckTintColor(checkBox, host.builder.color);
                }
                checkBox.setChecked(isChecked);
                checkBox.setEnabled(!disabled);
                break;
        }

        // This cannot run with a null list, because getItemCount reports 0 then.
        holder.label.setText(host.builder.items.get(index));
        holder.label.setTextColor(color);
        host.applyFont(holder.label, host.builder.font);
        ViewGroup parent = (ViewGroup) itemView;

        // Runs after the text is set, so the padding swapped with the TextView is that view's
        // current padding.
        reorderLabelAndCheck(parent);

        // When an ids array is given but is shorter than the list, the extra rows get NO_ID. This
        // clears any id left over from a recycled row.
        if (host.builder.itemIds != null) {
            if (index < host.builder.itemIds.length) {
                itemView.setId(host.builder.itemIds[index]);
            } else {
                itemView.setId(View.NO_ID);
            }
        }

        // Clears the button's background at whichever position the reorder left it.
        if (parent.getChildCount() == 2) {
            if (parent.getChildAt(0) instanceof CompoundButton) {
                parent.getChildAt(0).setBackground(null);
            } else if (parent.getChildAt(1) instanceof CompoundButton) {
                parent.getChildAt(1).setBackground(null);
            }
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        // The host's item background is applied once per created view, not on each bind.
        ItemUtils.applyBackground(v, host.getItemBackground());
        return new ChoiceViewHolder(v, this);
    }

    @Override
    public int getItemCount() {
        // A null items list counts as an empty list.
        return host.builder.items != null ? host.builder.items.size() : 0;
    }

    void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
