/*
 * Builds a small dialog entirely in code: a vertical root holding a title, a content area with the
 * message, and a horizontal row of two equal-width buttons. Every text view and button starts
 * hidden, and setText makes one visible only when it gets non-empty text. Builder only stores
 * texts, listeners and an optional window size until build. build then creates the dialog, fills
 * the views, maps the positive button to the right and the negative to the left, and resizes the
 * window last. Button clicks go through click, which passes the dialog and the matching
 * DialogInterface.BUTTON_* constant to the caller's listener.
 */
package cn.m4399.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovia.Iron.m4399.R;

/**
 * A dialog built in code: title, a content area holding the message, and a row of two buttons;
 * empty texts hide their views. Subclasses add their own views to the content area.
 */
public class BaseDialog extends Dialog {
    protected final TextView titleView;
    protected final LinearLayout content;
    protected final TextView messageView;
    protected final Button leftButton;
    protected final Button rightButton;

    public BaseDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels using the screen density, so a density of 2.0 gives 32 px of
        // padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // The title and message share addText and differ only in their parent and size: 18 sp for
        // the title, 15 sp for the message.
        titleView = addText(root, R.id.base_dialog_default_title, 18);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setId(R.id.base_dialog_main_content);
        root.addView(content);
        messageView = addText(content, R.id.base_dialog_default_content, 15);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setId(R.id.base_dialog_ll_btns_container);
        root.addView(buttons);
        // The row uses LinearLayout's default horizontal orientation, so adding the left button
        // first is what places it on the left.
        leftButton = addButton(buttons, R.id.base_dialog_left_btn);
        rightButton = addButton(buttons, R.id.base_dialog_right_btn);
        setContentView(root);
    }

    protected TextView addText(LinearLayout parent, int id, int sp) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // getTextSize returns pixels once the sp size is set, so 15 sp at a scaled density of 2
        // gives 30 px and a 15 px bottom gap.
        view.setPadding(0, 0, 0, (int) view.getTextSize() / 2);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return view;
    }

    private Button addButton(LinearLayout parent, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row evenly between visible buttons; a GONE button takes
        // no space, so a single visible button fills the row.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    protected static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty text both hide the view, which is how the Builder leaves out a title,
        // message or button that was never set.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected static void setButton(Button button, CharSequence text, View.OnClickListener listener) {
        setText(button, text);
        // The listener is attached even when the button stays hidden.
        button.setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, message, positiveText, negativeText;
        private DialogInterface.OnClickListener positive, negative;
        /**
         * When null, build leaves the window at its default layout.
         */
        private Pair<Integer, Integer> size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** Window width and height, e.g. MATCH_PARENT (-1) / WRAP_CONTENT (-2). */
        public Builder setSize(Pair<Integer, Integer> size) {
            this.size = size;
            return this;
        }

        /** Shown on the right. */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        /** Shown on the left. */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public BaseDialog build() {
            BaseDialog dialog = new BaseDialog(context);
            setText(dialog.titleView, title);
            setText(dialog.messageView, message);
            // The positive choice goes on the right button and the negative on the left, matching
            // the Builder's setter docs.
            setButton(dialog.rightButton, positiveText, click(dialog, positive, DialogInterface.BUTTON_POSITIVE));
            setButton(dialog.leftButton, negativeText, click(dialog, negative, DialogInterface.BUTTON_NEGATIVE));
            if (size != null) {
                // first is the width and second the height, passed to Window.setLayout in that
                // order.
                dialog.getWindow().setLayout(size.first, size.second);
            }
            return dialog;
        }

        /**
         * The listener returned here does not dismiss the dialog, so callers that want it closed
         * must call dismiss themselves; with a null listener a click does nothing.
         */
        private static View.OnClickListener click(final BaseDialog dialog,
                final DialogInterface.OnClickListener listener, final int which) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            };
        }
    }
}
