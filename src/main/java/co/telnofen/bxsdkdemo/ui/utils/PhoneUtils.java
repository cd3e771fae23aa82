/*
 * Static SIM helpers that read the TelephonyManager from the given context: one tests the operator
 * code against a fixed set, and the other maps the SIM state to a yes or no answer.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    /**
     * 是否三线运营商
     */
    public static boolean isThreeDirectors(Context context) {
        boolean isTD = false;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String subId = telephonyManager.getSimOperator();
        System.out.println("SUBID=" + subId);

        // Every branch sets the same true result, so the method returns true exactly when the
        // operator code equals one of the listed strings, and false for any other code.
        if (subId.equals("46000") || subId.equals("46007")) {
            isTD = true;
        } else if (subId.equals("46002") || subId.equals("46020")) {
            isTD = true;
        } else if (subId.equals("46001") || subId.equals("46006") || subId.equals("46009")) {
            isTD = true;
        } else if (subId.equals("46003") || subId.equals("46005") || subId.equals("46011")) {
            isTD = true;
        }
        return isTD;
    }

    public static boolean hasSIM(Context context) {
        boolean hasSIM = true;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only the absent and unknown states clear the flag; every other state, locked or ready,
        // counts as having a card.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                // 无卡
                hasSIM = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                hasSIM = false;
                break;
        }
        System.out.println(hasSIM ? "------有卡" : "------无卡");
        return hasSIM;
    }
}
