/*
 * Robolectric checks of NetWorkUtils and PhoneUtils against shadowed system services. Network
 * presence follows the active network info, and the local address must not be a loopback one. The
 * operator and SIM checks follow values set on the shadowed TelephonyManager.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import co.telnofen.bxsdkdemo.ui.utils.NetWorkUtils;
import co.telnofen.bxsdkdemo.ui.utils.PhoneUtils;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void netWorkUtilsTellsWhetherThereIsANetworkAndTheLocalAddress() throws Exception {
        // Robolectric starts with an active network, so the first call must report one. After it
        // is cleared to null, the call must return false.
        assertTrue(NetWorkUtils.isNetWork(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetWorkUtils.isNetWork(context));

        // The result depends on the host's interfaces, so the test accepts either null or any
        // address that is not loopback.
        String address = NetWorkUtils.getLocalIpAddress();
        assertTrue(address == null || !InetAddress.getByName(address).isLoopbackAddress());
    }

    @Test
    public void phoneUtilsKnowsTheOperatorsAndAnAbsentSim() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the result for each given operator code is checked: true for the first code, false
        // for the second.
        shadowOf(telephony).setSimOperator("46011");
        assertTrue(PhoneUtils.isThreeDirectors(context));
        shadowOf(telephony).setSimOperator("31026");
        assertFalse(PhoneUtils.isThreeDirectors(context));

        // A ready SIM counts as present; an absent one does not.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(PhoneUtils.hasSIM(context));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(PhoneUtils.hasSIM(context));
    }
}
