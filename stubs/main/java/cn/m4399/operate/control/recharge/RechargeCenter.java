// Stand-in for the platform's recharge service: answers unpaid unless a test calls setPaid(true).
package cn.m4399.operate.control.recharge;

import cn.m4399.recharge.utils.common.FtnnLog;

public final class RechargeCenter {
    private static volatile boolean paid;

    /** Test hook: whether the next recharges are paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static boolean pay(int amount, String mark, String subject, String server) {
        FtnnLog.i("RechargeCenter", "recharge " + amount + " for " + mark + " (" + subject + ", server "
                + server + "): " + (paid ? "paid" : "unpaid"));
        return paid;
    }
}
