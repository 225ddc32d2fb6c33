/*
 * Builds a themed dialog that holds a serial-number text field and a confirm button; SnInputView
 * owns the dialog and both views. On confirm, AppUtils.buildTag combines the typed text with
 * productKey, the result is set as the clicked view's tag, and confirmListener is called with that
 * view.
 */
package app.chart.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.renvonia.current.release.R;

import app.common.AppUtils;

public class InputSnDialog extends Dialog {
    /**
     * Private, so only SnInputView creates instances.
     */
    private InputSnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class SnInputView {

        public View rootView;

        public EditText snInput;
        public Button confirmButton;
        public InputSnDialog dialog;
        public View.OnClickListener confirmListener;
        public String productKey;

        public SnInputView(Context context) {
            dialog = new InputSnDialog(context, R.style.Theme_dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout params are supplied when the view is added to
            // the dialog.
            rootView = inflater.inflate(R.layout.item_input_sn, null, false);
            dialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            snInput = rootView.findViewById(R.id.snCodeET);
            confirmButton = rootView.findViewById(R.id.sn_btn);
        }

        /**
         * productKey and confirmListener must be set before this runs, because the listener is
         * called without a null check.
         */
        public void onConfirm(View v) {
            String sn = snInput.getText().toString();
            v.setTag(AppUtils.buildTag(productKey, sn));
            confirmListener.onClick(v);
        }
    }
}
