package cn.m4399.operate.model;

import org.json.JSONObject;

import cn.m4399.operate.UpgradeInfo;
import cn.m4399.recharge.utils.common.FtnnRes;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * Result of an update check: 1 newer version, 0 up to date, 2 a reply offering an upgrade without a
 * URL, 3 storage error, 17 network error, any other code is the server's own error.
 */
public class UpdateResult {
    private final int code;
    private final String msg;
    /**
     * Set only for code 1. It is null otherwise, including from the resource-name constructor.
     */
    private UpgradeModel model;

    /** msgResName names a string resource. */
    public UpdateResult(int code, String msgResName) {
        this.code = code;
        this.msg = FtnnRes.RStringStr(msgResName);
    }

    /** Reply: {"code": int, "message": string (optional), "upgrade": {...} when code is 1}. */
    public UpdateResult(String storageDir, JSONObject response) {
        // A reply without a code reads as -1, which gets the check-error text.
        int c = response.optInt("code", -1);
        JSONObject upgrade = response.optJSONObject("upgrade");
        // E.g. {"code": 1, "upgrade": {"url": ""}} becomes code 2 with no model.
        if (c == 1 && (upgrade == null || StringUtils.isEmpty(upgrade.optString("url")))) {
            c = 2;
        } else if (c == 1) {
            model = new UpgradeModel(storageDir, upgrade);
        }
        code = c;
        // For code 2 the server's message is ignored and the SDK's own text is always used. For
        // other codes, a non-empty server message wins.
        String m = c == 2 ? null : response.optString("message");
        msg = !StringUtils.isEmpty(m) ? m : FtnnRes.RStringStr(c == 0 ? "m4399_ope_update_result_no_update"
                : c == 1 ? "m4399_ope_update_result_update_now"
                : c == 2 ? "m4399_ope_update_invlid_check" : "m4399_ope_update_result_check_error");
    }

    public int getCode() {
        return code;
    }

    public UpgradeModel getUpgradeModel() {
        return model;
    }

    public UpgradeInfo getUpgradeInfo() {
        return new UpgradeInfo(code, msg);
    }

    @Override
    public String toString() {
        return "UpdateResult[" + code + ", " + msg + ", " + model + "]";
    }
}
