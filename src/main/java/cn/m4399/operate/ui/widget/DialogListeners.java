package cn.m4399.operate.ui.widget;

/** Listeners of the update dialogs' buttons. */
public interface DialogListeners {
    /**
     * Fired by UpgradeDialog's update-now button.
     */
    interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Fired only through cancel(), never by dismiss().
     */
    interface OnCancelListener {
        void onCancel();
    }
}
