package com.valrira.sseesprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AliPayInfoBean;
import com.valrira.sseesprint.bean.MyChapterBean;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.bean.OrderBean;
import com.valrira.sseesprint.bean.UselessCouponBean;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.WxPayInfoBean;
import com.valrira.sseesprint.net.APIService;
import com.valrira.sseesprint.net.RetrofitClient;
import com.valrira.sseesprint.net.TokenStore;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * The server's rules that the jobs rest on, called the way the screens call them: through the
 * app's RetrofitClient (its token interceptor and Gson beans), answered by the server stand-in.
 */
public class ApiServerRulesTest extends ServerTestBase {

    private static final String XIAOHONG = "seed-token-xiaohong";
    private static final int NOT_LOGGED_IN = 1001;
    private static final int WRONG_CODE = 1002;
    private static final int REFUSED = 1;

    private static APIService api() {
        return RetrofitClient.getAPIService();
    }

    private static <R extends BaseResponse> R run(Call<R> call) throws IOException {
        return call.execute().body();
    }

    private static int code(Call<? extends BaseResponse> call) throws IOException {
        return run(call).getCode();
    }

    private static <T> T data(Call<BaseResponse<T>> call) throws IOException {
        BaseResponse<T> response = run(call);
        assertEquals(response.getMsg(), 0, response.getCode());
        return response.getData();
    }

    private static List<String> myCourses() throws IOException {
        List<String> ids = new ArrayList<>();
        for (MyChapterBean.CourseBean course : data(api().getMyChapter(455, -1, "android")).getCourse()) {
            ids.add(course.getCid());
        }
        return ids;
    }

    /** Order ids of one order tab (0 = all), newest first, with their statuses. */
    private static List<String> orders(int type) throws IOException {
        List<String> ids = new ArrayList<>();
        for (OrderBean order : data(api().getOrder(1, type))) {
            ids.add(order.getId() + ":" + order.getStatus());
        }
        return ids;
    }

    @Test
    public void registrationNeedsTheSmsCodeOnceAndItsTokenIdentifiesTheUser() throws Exception {
        String phone = "13900000009";
        assertEquals(NOT_LOGGED_IN, code(api().getPersonal()));
        assertEquals(NOT_LOGGED_IN, code(api().getNumShopCar()));
        assertEquals(REFUSED, code(api().postSMSCode("1390000")));
        assertEquals(0, code(api().postSMSCode(phone)));
        String sms = server.lastSmsCode(phone);
        assertEquals(WRONG_CODE, code(api().postReg(phone, "secret1", sms + "0", "android", "455", "", "", "", "", "", 455)));
        assertEquals(REFUSED, code(api().postLogin(phone, "secret1")));

        String token = data(api().postReg(phone, "secret1", sms, "android", "455", "", "", "", "", "", 455)).getToken();
        assertEquals(WRONG_CODE, code(api().postReg(phone, "secret1", sms, "android", "455", "", "", "", "", "", 455)));
        loginAs(token);
        assertEquals(phone, data(api().getPersonal()).getPhone());
        assertEquals(0, data(api().getNumShopCar()).getCount());

        assertEquals(REFUSED, code(api().postLogin(phone, "secret2")));
        String again = data(api().postLogin(phone, "secret1")).getToken();
        assertNotEquals(token, again);
        loginAs(again);
        assertEquals(phone, data(api().getPersonal()).getPhone());
        loginAs(XIAOHONG);
        assertEquals("13800000002", data(api().getPersonal()).getPhone());
    }

    @Test
    public void passwordRecoveryChecksTheCodeAndUsesItOnce() throws Exception {
        String phone = "13800000002";
        assertEquals(REFUSED, code(api().postSMSCodeFindPSW("13900000008")));
        assertEquals(0, code(api().postSMSCodeFindPSW(phone)));
        String sms = server.lastSmsCode(phone);
        assertEquals(WRONG_CODE, code(api().postSMSVerify(phone, sms + "0", "2")));
        assertEquals(0, code(api().postSMSVerify(phone, sms, "2")));
        assertEquals(REFUSED, code(api().postFindPassword(phone, sms, "12345")));
        assertEquals(0, code(api().postFindPassword(phone, sms, "newpass1")));
        assertEquals(WRONG_CODE, code(api().postFindPassword(phone, sms, "newpass2")));
        assertEquals(REFUSED, code(api().postLogin(phone, "654321")));
        assertEquals(0, code(api().postLogin(phone, "newpass1")));
    }

    @Test
    public void cartRefusesOwnedCoursesCountsOnceAndSubmittingEmptiesIt() throws Exception {
        loginAs(XIAOMING);
        assertEquals(1, data(api().getNumShopCar()).getCount());
        assertEquals(REFUSED, code(api().postAddShopCar("101", 0)));
        assertEquals(0, data(api().postAddShopCar("102", 0)).getExist());
        assertEquals(1, data(api().postAddShopCar("102", 0)).getExist());
        assertEquals(0, data(api().postAddShopCar("201", 1)).getExist());
        assertEquals(REFUSED, code(api().postAddShopCar("999", 0)));
        assertEquals(3, data(api().getNumShopCar()).getCount());
        assertEquals(REFUSED, code(api().postDelShopCar("105", null)));

        assertEquals(REFUSED, code(api().postSubmitOrder("101", "", "")));
        String id = data(api().postSubmitOrder("102,104", "", "")).getId();
        assertEquals(1, data(api().getShopCarList()).size());
        assertEquals("201", data(api().getShopCarList()).get(0).getId());
        assertEquals(id + ":1", orders(1).get(0));
        assertEquals("218.00", data(api().getOrderInfo(id)).getPrice());
        assertEquals(0, code(api().postDelShopCar("201", null)));
        assertEquals(0, data(api().getNumShopCar()).getCount());
    }

    @Test
    public void orderStatusesChangeOnlyAlongTheirOwnPaths() throws Exception {
        // seed: 10001 unpaid, 10002 cancelled, 10003 refunding
        loginAs(XIAOMING);
        assertEquals(REFUSED, code(api().postNewlyBuy(10001)));
        assertEquals(REFUSED, code(api().postDeleteOrder("10001")));
        assertEquals(REFUSED, code(api().postCancelOrder("10002")));
        assertEquals(REFUSED, code(api().postCancelRefundOrder("10002")));
        assertEquals(REFUSED, code(api().postDeleteOrder("10003")));

        assertEquals(0, code(api().postCancelOrder("10001")));
        assertEquals(0, code(api().postNewlyBuy(10002)));
        assertEquals(0, code(api().postCancelRefundOrder("10003")));
        assertEquals(Arrays.asList("10001:3"), orders(3));
        assertEquals(Arrays.asList("10002:1"), orders(1));
        assertEquals(0, code(api().postDeleteOrder("10003")));
        assertEquals(Arrays.asList("10002:1", "10001:3"), orders(0));

        loginAs(XIAOHONG);
        assertEquals(REFUSED, code(api().postCancelOrder("10002")));
        assertEquals(REFUSED, code(api().getOrderInfo("10002")));
        assertTrue(orders(0).isEmpty());
    }

    @Test
    public void onlyMarkPaidPaysAnOrderAndGrantsItsCourses() throws Exception {
        loginAs(XIAOHONG);
        String id = data(api().postSubmitOrder("", "202", "")).getId();
        WxPayInfoBean wx = data(api().getVipWxPayInfo(Integer.parseInt(id), "uvip", "wxpay", "app", "APP", 455));
        assertFalse(wx.getPrepayid().isEmpty());
        AliPayInfoBean ali = data(api().getVipAliPayInfo(Integer.parseInt(id), "uvip", "alipay", "app"));
        assertEquals(id, ali.getOut_trade_no());
        assertEquals("139.00", ali.getTotal_fee());
        assertEquals(Arrays.asList(id + ":1"), orders(0));
        assertTrue(myCourses().isEmpty());

        assertTrue(server.markPaid(id));
        assertEquals(Arrays.asList(id + ":2"), orders(0));
        assertEquals(Arrays.asList("104", "106"), myCourses());
        assertFalse(server.markPaid(id));
        assertEquals(REFUSED, code(api().getVipWxPayInfo(Integer.parseInt(id), "uvip", "wxpay", "app", "APP", 455)));
        assertEquals(REFUSED, code(api().postCancelOrder(id)));
        assertEquals(REFUSED, code(api().postAddShopCar("104", 0)));
        assertEquals(0, code(api().postDeleteOrder(id)));
    }

    @Test
    public void aCouponIsExchangedOnceThenListedExpiredAndCleared() throws Exception {
        // seed: 301 reduction, 302 converts into course 102, 303 expired, 304 for package 202,
        // 305 converts into course 104
        loginAs(XIAOMING);
        String token = TokenStore.getTokenStore().getToken();
        String csrf = TokenStore.getTokenStore().getCsrfToken();
        MyCouponBean usable = data(api().getUsableCouponData(token));
        assertEquals("302", usable.getConvert().get(0).getId());
        assertEquals(2, usable.getReduction().size());
        assertEquals(REFUSED, code(api().exchangeCourse(token, 302, 104, csrf)));
        assertEquals(REFUSED, code(api().exchangeCourse(token, 301, 102, csrf)));

        assertEquals(0, code(api().exchangeCourse(token, 302, 102, csrf)));
        assertEquals(Arrays.asList("101", "102"), myCourses());
        assertEquals(REFUSED, code(api().exchangeCourse(token, 302, 102, csrf)));
        assertEquals("305", data(api().getUsableCouponData(token)).getConvert().get(0).getId());
        assertEquals(1, data(api().getUsableCouponData(token)).getConvert().size());
        List<UselessCouponBean.ExpiredEntity> expired = data(api().getUselessCoupon(token)).getExpired();
        assertEquals("302 已使用", expired.get(0).getId() + " " + expired.get(0).getStatus());
        assertEquals("303 已过期", expired.get(1).getId() + " " + expired.get(1).getStatus());

        assertEquals(REFUSED, code(api().clearUselessCoupon(token, "301,303", csrf)));
        assertEquals(0, code(api().clearUselessCoupon(token, "302,303", csrf)));
        assertTrue(data(api().getUselessCoupon(token)).getExpired().isEmpty());
        assertEquals(2, data(api().getUsableCouponData(token)).getReduction().size());

        loginAs(XIAOHONG);
        assertEquals(REFUSED, code(api().exchangeCourse(XIAOHONG, 301, 102, csrf)));
    }

    @Test
    public void postedCommentsComeFirstInLatestAndALikeCountsOnce() throws Exception {
        assertEquals(NOT_LOGGED_IN, code(api().submitVideoComment(1001, "未登录")));
        assertEquals(NOT_LOGGED_IN, code(api().postVideoLike("1002")));
        loginAs(XIAOHONG);
        assertEquals(0, code(api().submitVideoComment(1001, "第一条")));
        assertEquals(0, code(api().submitVideoComment(1001, "第二条")));
        assertEquals(REFUSED, code(api().submitVideoComment(9999, "没有这个视频")));
        List<VideoCommentBeanNew.DataBean> latest = data(api().getVideoCommentData(1001, 0, 1, 20)).getData();
        assertEquals(4, latest.size());
        assertEquals("小红:第二条", latest.get(0).getNick() + ":" + latest.get(0).getContent());
        assertEquals("第一条", latest.get(1).getContent());
        List<VideoCommentBeanNew.DataBean> hot = data(api().getVideoCommentData(1001, 1, 1, 20)).getData();
        assertEquals("501", hot.get(0).getId());
        assertEquals(1, hot.size());

        assertEquals(0, code(api().postVideoLike("1002")));
        assertEquals(REFUSED, code(api().postVideoLike("1002")));
        assertEquals(1, data(api().getVideoDeatailData("101", "1002")).getVideos().get(1).getLiked());
        assertEquals("1", data(api().getVideoDeatailData("101", "1002")).getVideos().get(1).getLike());
    }
}
