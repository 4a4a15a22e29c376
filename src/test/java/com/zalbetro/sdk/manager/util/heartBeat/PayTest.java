package com.zalbetro.sdk.manager.util.heartBeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.google.gson.Gson;
import com.melnetix.bean.BaseResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.FusionBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.renribex.sdkproxy.GameDriver;
import com.renribex.yzcsxy.zalbetro.R;
import com.zalbetro.sdk.channel.ChannelImp;
import com.zalbetro.sdk.manager.realname.RealNameDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.StandInServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void payFromThePageSavesTheOrderThen3733AnswersUnpaidOrPaid() {
        GameDriver game = GameDriver.init();
        game.loginVerified(GameDriver.ADULT_ID);
        String unpaid = "cp-" + System.nanoTime();

        game.pay(unpaid, "6.00");
        TestSupport.waitFor("unpaid answer", () -> game.pays.size() == 1);
        // freshApp resets CoreApi to unpaid, so this pay ends as "-1 未支付".
        assertEquals("-1 未支付", game.pays.get(0));
        Map<String, String> order = order(unpaid);
        // The saved money drops trailing zeros: "6.00" is stored as "6" and "6.50" as "6.5".
        assertEquals("6", order.get("money"));
        assertEquals("60元宝", order.get("goodName"));
        assertEquals("80001", order.get("appId"));

        // Only the pays after this call are answered as paid.
        CoreApi.setPaid(true);
        String paid = "cp-" + System.nanoTime();
        game.pay(paid, "6.50");
        TestSupport.waitFor("paid answer", () -> game.pays.size() == 2);
        assertEquals("paid", game.pays.get(1));
        assertEquals("6.5", order(paid).get("money"));
        // 3733 got the cp order id in its order slot: its paid answer carries it back
        String answer = ShadowLog.getLogsForTag(ChannelImp.TAG).stream().map(l -> l.msg)
                .filter(m -> m.startsWith("SDK 支付成功")).map(m -> m.substring(m.indexOf('{'))).findFirst().orElseThrow();
        assertEquals(paid, new Gson().fromJson(answer, Map.class).get("cpOrderId"));
    }

    /** 908 asks for the real name; once verified under 18, 907; after another device's login, 904. */
    @Test
    public void refusedPaysOpenTheRealNameFormOrTheTipDialog() throws Exception {
        GameDriver game = GameDriver.init();
        RealNameDialog loginForm = game.login();
        String prefix = "cp-refused-" + System.nanoTime();

        // Each order id ends in the refusal code expected at that step.
        game.pay(prefix + "-908", "6");
        // The login's own form is excluded, so the wait needs the form that the 908 refusal opens.
        TestSupport.fillRealName(TestSupport.awaitRealNameForm(game.activity, loginForm), "张三", GameDriver.CHILD_ID);
        // The form closes only when the real name is saved.
        TestSupport.waitFor("real name saved", () -> !ShadowDialog.getLatestDialog().isShowing());

        game.pay(prefix + "-907", "6");
        Dialog tip = awaitTipDialog(null);
        assertEquals("未满18周岁的用户不能充值", ((TextView) tip.findViewById(R.id.healthy_tip_info)).getText().toString());
        // The exit button calls system exit once.
        tip.findViewById(R.id.sdk_tvbutton_exit_game).performClick();
        assertEquals(1, game.systemExits);

        GameDriver.supersedeToken();
        game.pay(prefix + "-904", "6");
        // Passing the 907 dialog keeps it from satisfying the wait for the 904 dialog.
        Dialog conflict = awaitTipDialog(tip);
        assertEquals("账号已在其他设备登录", ((TextView) conflict.findViewById(R.id.healthy_tip_info)).getText().toString());
        conflict.findViewById(R.id.sdk_tvbutton_play_sometime).performClick();
        // The only reported pay is the failure from dismissing the 904 dialog. The 908 and 907
        // pays added nothing to pays.
        assertEquals(Arrays.asList("-1 支付失败"), game.pays);
        assertFalse(conflict.isShowing());
        // None of the refused pays saved an order.
        assertTrue(StandInServer.orders().stream().noneMatch(o -> o.get("cpOrderId").startsWith(prefix)));
    }

    /** Codes that neither pass nor prompt, a refused order and network errors fail the pay with their code. */
    @Test
    public void otherAnswersFailThePay() {
        List<String> failures = new ArrayList<>();
        // The proxy records only onPayFailure, as "code message", and returns null for every call.
        ICallBack2Zalbetro callback = (ICallBack2Zalbetro) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICallBack2Zalbetro.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPayFailure")) {
                        failures.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        // FcmPayUtil is built with null arguments and an empty pay bean. The refresh methods below
        // are called directly, as if their replies had arrived.
        FcmPayUtil util = new FcmPayUtil(null, new ChannelPayBean(), callback, null);
        Gson gson = new Gson();

        // Code 909 neither passes nor prompts, so the pay fails with its code and message.
        util.refreshCheckFcm(gson.fromJson("{\"code\":\"909\",\"msg\":\"未知\"}", BaseResult.class));
        // Code "0" is a refused order.
        util.refreshSaveOrderInfo(gson.fromJson("{\"code\":\"0\",\"msg\":\"订单信息有误\"}", FusionBean.class));
        util.refreshErrorCheckFcm(-1, "timeout");
        util.refreshErrorSaveOrderInfo(-2, "数据解析失败");

        // Failures arrive in call order, one for each of the four calls.
        assertEquals(Arrays.asList("909 未知", "0 订单信息有误", "-1 timeout", "-2 数据解析失败"), failures);
    }

    private static Map<String, String> order(String cpOrderId) {
        return StandInServer.orders().stream().filter(o -> cpOrderId.equals(o.get("cpOrderId"))).findFirst()
                .orElseThrow(() -> new AssertionError("no order " + cpOrderId));
    }

    private static Dialog awaitTipDialog(Dialog other) {
        // Waits for a HealthTipDialog that is not the given one. null accepts any.
        TestSupport.waitFor("tip dialog", () -> ShadowDialog.getLatestDialog() instanceof HealthTipDialog
                && ShadowDialog.getLatestDialog() != other);
        return ShadowDialog.getLatestDialog();
    }
}
