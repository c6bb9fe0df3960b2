package cn.m4399.operate;

/** What the game hears from an update check: the UpdateResult code and a display message. */
public class UpgradeInfo {
    /**
     * resultCode uses UpdateResult's codes. resultMsg is display text already resolved, not a
     * resource name.
     */
    private final int resultCode;
    private final String resultMsg;

    public UpgradeInfo(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
