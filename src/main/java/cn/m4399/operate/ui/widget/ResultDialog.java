/*
 * Builds a one-off dialog that shows a result code and message under localized labels and has a
 * single close button.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.view.View;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.utils.common.FtnnRes;

/** Shows a failed update check's code and message with a close button. */
public class ResultDialog extends BaseDialog {
    public ResultDialog(Context context, int code, String msg) {
        super(context);
        setText(messageView, FtnnRes.RStringStr("m4399_ope_result_code") + code + "\n"
                + FtnnRes.RStringStr("m4399_ope_result_msg") + msg);
        setButton(rightButton, FtnnRes.RStringStr("m4399_ope_close"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() rather than cancel(), so closing runs no cancel listener.
                dismiss();
            }
        });
    }
}
