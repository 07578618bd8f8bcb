/*
 * Tests the vivo payment path that starts from the page's pay call. It covers the order and role
 * JSON the page sends, and the pay info handed to VivoUnionSDK, which is logged as JSON under
 * VivoPayInfo. It also covers the answers sent back to the page, completion reports for paid and
 * missed orders, the signature, role updates and the pay-method dialog. Payments are answered as
 * unpaid unless a test sets the SDK's static answerPaid flag or marks its recorded orders paid.
 */
package com.raldevik.sgzj.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.sdkadapter.vivo.PayDialog;
import com.fenvoria.sdkadapter.vivo.common.VivoSign;
import com.fenvoria.sdkadapter.vivo.common.bean.OrderBean;
import com.fenvoria.sdkadapter.vivo.common.bean.RoleInfoBean;
import com.fenvoria.utils.ChannelAdapter;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends GameTest {
    /**
     * Role fields as the page sends them, with every value a string. The same JSON is used as
     * data2 of pay and as the setRoleInfo message.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"关羽\",\"roleLevel\":\"20\",\"vipLevel\":\"3\","
            + "\"serverName\":\"s1\",\"partyName\":\"蜀\",\"balance\":\"100\"}";

    private static void pay(MainActivity activity, String cpOrderId, int amount, String goods) throws Exception {
        // The page wraps the order JSON and the role JSON as strings under data1 and data2, so
        // both end up encoded twice.
        String order = new JSONObject().put("cpOrderId", cpOrderId).put("amount", amount)
                .put("goodsName", goods).put("goodsDesc", goods + "礼包").toString();
        page(activity, "pay", new JSONObject().put("data1", order).put("data2", ROLE).toString());
    }

    private static List<JSONObject> payInfos() throws Exception {
        List<JSONObject> infos = new ArrayList<>();
        // Each VivoPayInfo log line is one pay info object, kept in call order.
        for (String log : logs("VivoPayInfo")) infos.add(new JSONObject(log));
        return infos;
    }

    private static List<String> completeReports() {
        List<String> reports = new ArrayList<>();
        for (String log : logs("VivoUnionSDK")) if (log.startsWith("reportOrderComplete")) reports.add(log);
        return reports;
    }

    @Test
    public void twoGoodsAreOrderedAndAnsweredUnpaid() throws Exception {
        MainActivity activity = launchGame();
        signIn(activity, "alice");
        pay(activity, "cp-1", 600, "元宝");
        JSONObject cancel1 = new JSONObject(awaitSent("PayCancel", 1));
        pay(activity, "cp-2", 3000, "月卡");
        JSONObject cancel2 = new JSONObject(awaitSent("PayCancel", 2));

        List<JSONObject> infos = payInfos();
        assertEquals(2, infos.size());
        JSONObject first = infos.get(0);
        JSONObject second = infos.get(1);
        // The cpOrderNumber given to vivo is not the page's cpOrderId. It comes back as cpOrderID
        // in the cancel answer and differs between the two orders, while the page's own id travels
        // as extInfo.
        assertEquals(first.getString("cpOrderNumber"), cancel1.getString("cpOrderID"));
        assertEquals(second.getString("cpOrderNumber"), cancel2.getString("cpOrderID"));
        assertNotEquals(first.getString("cpOrderNumber"), second.getString("cpOrderNumber"));
        assertEquals("600", first.getString("orderAmount"));
        assertEquals("元宝", first.getString("productName"));
        assertEquals("3000", second.getString("orderAmount"));
        assertEquals("月卡礼包", second.getString("productDesc"));
        assertEquals("cp-2", second.getString("extInfo"));
        assertEquals("关羽", second.getString("roleName"));
        assertEquals("r1", second.getString("roleId"));
        // extUid carries the signed-in name.
        assertEquals("alice", second.getString("extUid"));
        assertFalse(second.getString("vivoSignature").isEmpty());
    }

    @Test
    public void paidPaymentSucceedsAndIsReportedComplete() throws Exception {
        MainActivity activity = launchGame();
        signIn(activity, "alice");
        set(VivoUnionSDK.class, null, "answerPaid", true);
        // With answerPaid set, the SDK reports success. The sdkOrderID matches the cpOrderNumber
        // that was sent, and exactly one completion report follows.
        pay(activity, "cp-1", 600, "元宝");
        JSONObject success = new JSONObject(awaitSent("PaySuccess", 1));
        assertEquals(payInfos().get(0).getString("cpOrderNumber"), success.getString("sdkOrderID"));
        assertEquals(1, completeReports().size());
        assertTrue(sent("PayCancel").isEmpty());
    }

    @Test
    public void refusedOrBrokenOrdersFail() throws Exception {
        MainActivity activity = launchGame();
        signIn(activity, "alice");
        pay(activity, "", 600, "元宝");
        // An empty cpOrderId is rejected, and the answer echoes cpOrderID as empty.
        assertEquals("{\"cpOrderID\":\"\",\"message\":\"cpOrderId is empty\"}", awaitSent("PayFailed", 1));

        OrderInfo order = new OrderInfo();
        order.setCpOrderId("cp-9");
        order.setAmount(600);
        // Calling the pay adapter directly with a third argument that is not JSON fails, and the
        // answer carries the order's cpOrderId.
        ChannelAdapter.getInstance().adapterPay().pay(activity, "PO9", "not json", order, new RoleInfo());
        assertEquals("cp-9", new JSONObject(awaitSent("PayFailed", 2)).getString("cpOrderID"));

        // A pay call without data2 is expected to produce no answer at all: afterwards there are
        // still only two failures, and no pay info was ever logged.
        page(activity, "pay", new JSONObject().put("data1", "{\"cpOrderId\":\"cp-3\",\"amount\":600}").toString());
        // A fixed pause is used instead of await, because the check is that nothing arrives.
        Thread.sleep(300);
        idle();
        assertEquals(2, sent("PayFailed").size());
        assertTrue(payInfos().isEmpty());
    }

    @Test
    public void missedOrdersAreReportedCompleteAfterSignIn() throws Exception {
        MainActivity activity = launchGame();
        signIn(activity, "alice");
        pay(activity, "cp-1", 600, "元宝");
        pay(activity, "cp-2", 600, "元宝");
        awaitSent("PayCancel", 2);
        // Marks every order the SDK recorded as paid, reaching into its private list by
        // reflection.
        for (Object order : (List<?>) get(VivoUnionSDK.class, null, "orders")) set(order.getClass(), order, "paid", true);

        // Signing in again reports the missed paid orders, all in a single completion report.
        signIn(activity, "alice");
        assertEquals(1, completeReports().size());
        // Splitting and subtracting one counts the occurrences of VT; two means both missed orders
        // are in that one report.
        assertEquals(2, completeReports().get(0).split("VT").length - 1);
        // A further sign-in adds no new report, so orders already reported complete are not
        // reported again.
        signIn(activity, "alice");
        assertEquals(1, completeReports().size());
    }

    @Test
    public void signatureFollowsVivosRule() {
        OrderBean bean = new OrderBean("PO1", "attach1", "http://n/notify", "600", "元宝", "60元宝",
                new RoleInfoBean("100", "3", "20", "", "r1", "关羽", "s1"));
        // The expected value is fixed for these bean fields; any change to the field order or
        // encoding in VivoSign changes it.
        assertEquals("d0d13536a1c35e8ca96c5a4cb0c25d19", VivoSign.getSignature(bean));
    }

    @Test
    public void setRoleInfoReachesTheChannel() throws Exception {
        MainActivity activity = launchGame();
        // The user adapter is created first, so record finds a non-null adapter to wrap and pass
        // calls on to.
        ChannelAdapter.getInstance().adapterUser();
        List<Object[]> calls = record("userAdapter", IUserAdapter.class);
        page(activity, "setRoleInfo", ROLE);
        assertEquals("setRole", calls.get(0)[0]);
        // Argument index 1 of setRole is the RoleInfo built from the page's JSON.
        RoleInfo role = (RoleInfo) ((Object[]) calls.get(0)[1])[1];
        assertEquals("关羽", role.getRoleName());
        assertEquals("蜀", role.getPartyName());
        assertEquals("3", role.getVipLevel());
    }

    @Test
    public void payDialogButtonsReachTheListener() {
        MainActivity activity = launch().get();
        List<Integer> clicked = new ArrayList<>();
        for (int id : new int[]{com.fenvoria.sdkadapter.vivo.R.id.aliPay, com.fenvoria.sdkadapter.vivo.R.id.wechatPay}) {
            PayDialog dialog = new PayDialog(activity);
            // A fresh dialog is used for each button, and each button must both reach the listener
            // and dismiss its dialog.
            dialog.setClickListener((d, view) -> clicked.add(view.getId()));
            dialog.show();
            View button = dialog.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(com.fenvoria.sdkadapter.vivo.R.id.aliPay, com.fenvoria.sdkadapter.vivo.R.id.wechatPay), clicked);
    }
}
