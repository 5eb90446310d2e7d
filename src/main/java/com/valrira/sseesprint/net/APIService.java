/*
 * Declares every server request the app makes, for Retrofit to turn into calls; each method
 * returns a Call that does nothing until it is executed or enqueued. Each answer is parsed into a
 * BaseResponse whose data has the type given as its parameter, while the forms with a bare
 * BaseResponse give no type for their data. Because every answer type is built on BaseResponse, an
 * HttpCallback can take the answer of any of these calls.
 */
package com.valrira.sseesprint.net;

import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.AIPracticeReportBean;
import com.valrira.sseesprint.bean.AIPracticeResultBean;
import com.valrira.sseesprint.bean.AliPayInfoBean;
import com.valrira.sseesprint.bean.ChapterData;
import com.valrira.sseesprint.bean.ContactBean;
import com.valrira.sseesprint.bean.ExchangeAllCourseBean;
import com.valrira.sseesprint.bean.GroupMessageBean;
import com.valrira.sseesprint.bean.HostDataBean;
import com.valrira.sseesprint.bean.InviteShareBean;
import com.valrira.sseesprint.bean.IsChooseSubjectGradeBean;
import com.valrira.sseesprint.bean.IsFirstPracticeBean;
import com.valrira.sseesprint.bean.LastVideoSeeData;
import com.valrira.sseesprint.bean.LotteryBean;
import com.valrira.sseesprint.bean.MessageBean;
import com.valrira.sseesprint.bean.MyChapterBean;
import com.valrira.sseesprint.bean.MyCouponBean;
import com.valrira.sseesprint.bean.NewsDataBean;
import com.valrira.sseesprint.bean.OrderBean;
import com.valrira.sseesprint.bean.OrderInfoBean;
import com.valrira.sseesprint.bean.PackageDetailBean;
import com.valrira.sseesprint.bean.PackagesBean;
import com.valrira.sseesprint.bean.PagckageBean;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.bean.RegisterBean;
import com.valrira.sseesprint.bean.ReportListData;
import com.valrira.sseesprint.bean.ShopCarAddData;
import com.valrira.sseesprint.bean.ShopCarCountData;
import com.valrira.sseesprint.bean.ShopCarDelData;
import com.valrira.sseesprint.bean.SubjectAndModuleBean;
import com.valrira.sseesprint.bean.SubmitOrderBean;
import com.valrira.sseesprint.bean.UseCouponCourseBean;
import com.valrira.sseesprint.bean.UseCouponPackageBean;
import com.valrira.sseesprint.bean.UselessCouponBean;
import com.valrira.sseesprint.bean.VideoCommentBeanNew;
import com.valrira.sseesprint.bean.VideoDetailBean;
import com.valrira.sseesprint.bean.VideoHistoryData;
import com.valrira.sseesprint.bean.WalletBean;
import com.valrira.sseesprint.bean.WxPayInfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server calls. Each is a POST to api/&lt;method name&gt; with form fields; the login
 * token travels in the "token" header (RetrofitClient).
 */
public interface APIService {

    // ---- account ----

    @FormUrlEncoded
    @POST("api/postSMSCode")
    Call<BaseResponse> postSMSCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/postSMSCodeFindPSW")
    Call<BaseResponse> postSMSCodeFindPSW(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/postSMSVerify")
    Call<BaseResponse> postSMSVerify(@Field("phone") String phone, @Field("code") String code,
                                     @Field("type") String type);

    @FormUrlEncoded
    @POST("api/postReg")
    Call<BaseResponse<RegisterBean>> postReg(@Field("phone") String phone, @Field("password") String password,
                                             @Field("code") String code, @Field("device") String device,
                                             @Field("login_app") String loginApp, @Field("invite_code") String inviteCode,
                                             @Field("access_token") String accessToken, @Field("open_id") String openId,
                                             @Field("login_type") String loginType, @Field("channel") String channel,
                                             @Field("app_id") int appId);

    /**
     * Both new-password fields are sent as given; nothing here compares them, so any check that
     * they match happens in the caller or on the server.
     */
    @FormUrlEncoded
    @POST("api/postResetPasword")
    Call<BaseResponse> postResetPasword(@Field("old_password") String oldPassword,
                                        @Field("new_password") String newPassword,
                                        @Field("re_new_password") String reNewPassword);

    @POST("api/getPersonal")
    Call<BaseResponse<PersonalBean>> getPersonal();

    /**
     * One call changes one profile field: field names it and value holds its new text, so changing
     * two fields takes two calls.
     */
    @FormUrlEncoded
    @POST("api/postUpdateProfile")
    Call<BaseResponse> postUpdateProfile(@Field("value") String value, @Field("field") String field);

    @POST("api/getContactInfo")
    Call<BaseResponse<ContactBean>> getContactInfo();

    /** The address of the page the launcher shows first, or null for none. */
    @POST("api/getStartPage")
    Call<BaseResponse<String>> getStartPage();

    // ---- home ----

    @FormUrlEncoded
    @POST("api/getHostDataInfo")
    Call<BaseResponse<HostDataBean>> getHostDataInfo(@Field("app_id") int appId, @Field("size") int size);

    @POST("api/getLastVideoSee")
    Call<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    @POST("api/getGroupMessage")
    Call<BaseResponse<GroupMessageBean>> getGroupMessage();

    @FormUrlEncoded
    @POST("api/getNewsData")
    Call<BaseResponse<NewsDataBean>> getNewsData(@Field("app_id") int appId, @Field("size") int size,
                                                 @Field("page") int page);

    @FormUrlEncoded
    @POST("api/sumitFreeCourseEnterInfo")
    Call<BaseResponse> sumitFreeCourseEnterInfo(@Field("phone") String phone, @Field("name") String name,
                                                @Field("grade") String grade, @Field("source") String source);

    // ---- courses and packages ----

    @FormUrlEncoded
    @POST("api/getChapterData")
    Call<BaseResponse<ChapterData>> getChapterData(@Field("subject_id") int subjectId, @Field("version_id") int versionId,
                                                   @Field("grade_id") int gradeId, @Field("module_id") int moduleId,
                                                   @Field("course_type") int courseType, @Field("device") String device);

    /**
     * CoursePagerItemFragment calls this with a fixed app_id and subject_id, then filters the
     * courses by module itself.
     */
    @FormUrlEncoded
    @POST("api/getMyChapter")
    Call<BaseResponse<MyChapterBean>> getMyChapter(@Field("app_id") int appId, @Field("subject_id") int subjectId,
                                                   @Field("device") String device);

    /**
     * subject_id is a String here but an int in getChapterData; form fields are text either way,
     * so both send the same digits.
     */
    @FormUrlEncoded
    @POST("api/getPackages")
    Call<BaseResponse<PackagesBean>> getPackages(@Field("subject_id") String subjectId);

    /**
     * The answer's data is a list of PagckageBean rather than a single object, so its BaseResponse
     * type argument is a List.
     */
    @POST("api/getPackageListData")
    Call<BaseResponse<List<PagckageBean>>> getPackageListData();

    // ---- video ----

    @FormUrlEncoded
    @POST("api/getVideoDeatailData")
    Call<BaseResponse<VideoDetailBean>> getVideoDeatailData(@Field("course_id") String courseId,
                                                            @Field("video_id") String videoId);

    /**
     * The answer is one page of comments in a VideoCommentBeanNew. vid is an int here but a String
     * in postVideoLike, and both go into the form as the same text.
     */
    @FormUrlEncoded
    @POST("api/getVideoCommentData")
    Call<BaseResponse<VideoCommentBeanNew>> getVideoCommentData(@Field("vid") int vid, @Field("type") int type,
                                                                @Field("page") int page, @Field("size") int size);

    /**
     * Field values are URL-encoded in the form body, so Chinese text or an & in content arrives as
     * written.
     */
    @FormUrlEncoded
    @POST("api/submitVideoComment")
    Call<BaseResponse> submitVideoComment(@Field("vid") int vid, @Field("content") String content);

    @FormUrlEncoded
    @POST("api/postVideoLike")
    Call<BaseResponse> postVideoLike(@Field("vid") String vid);

    /**
     * position and start_time are passed as strings while elapsed is an int; all of them go into
     * the form as text, and their units are defined by the server.
     */
    @FormUrlEncoded
    @POST("api/postPlayEnd")
    Call<BaseResponse> postPlayEnd(@Field("media_id") String mediaId, @Field("position") String position,
                                   @Field("start_time") String startTime, @Field("elapsed") int elapsed);

    @FormUrlEncoded
    @POST("api/commitCourseEvaluation")
    Call<BaseResponse> commitCourseEvaluation(@Field("id") int id, @Field("star") int star);

    // ---- cart and orders ----

    @POST("api/getNumShopCar")
    Call<BaseResponse<ShopCarCountData>> getNumShopCar();

    /**
     * The answer is parsed into ShopCarAddData, while the delete call below answers with
     * ShopCarDelData, so the two results are read from different types.
     */
    @FormUrlEncoded
    @POST("api/postAddShopCar")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(@Field("course_id") String courseId, @Field("type") int type);

    /**
     * ids is a single String, so several ids must be joined into it by the caller before the call.
     */
    @FormUrlEncoded
    @POST("api/postDelShopCar")
    Call<BaseResponse<ShopCarDelData>> postDelShopCar(@Field("course_id") String courseId, @Field("ids") String ids);

    /**
     * A null course_ids or package_id is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/postSubmitOrder")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("course_ids") String courseIds,
                                                        @Field("package_id") String packageId,
                                                        @Field("express_type") String expressType);

    @FormUrlEncoded
    @POST("api/getOrder")
    Call<BaseResponse<List<OrderBean>>> getOrder(@Field("page") int page, @Field("type") int type);

    /**
     * Cancelling, deleting and cancelling a refund all take the order id as a String, while
     * postNewlyBuy below takes an int id.
     */
    @FormUrlEncoded
    @POST("api/postCancelOrder")
    Call<BaseResponse> postCancelOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/postDeleteOrder")
    Call<BaseResponse> postDeleteOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/postCancelRefundOrder")
    Call<BaseResponse> postCancelRefundOrder(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/postNewlyBuy")
    Call<BaseResponse> postNewlyBuy(@Field("id") int id);

    /**
     * The answer is a WxPayInfoBean for the WeChat SDK; the Alipay form below has no trade_type or
     * app_id, and its answer is an AliPayInfoBean.
     */
    @FormUrlEncoded
    @POST("api/getVipWxPayInfo")
    Call<BaseResponse<WxPayInfoBean>> getVipWxPayInfo(@Field("order_id") int orderId, @Field("order_type") String orderType,
                                                      @Field("pay_type") String payType, @Field("client") String client,
                                                      @Field("trade_type") String tradeType, @Field("app_id") int appId);

    @FormUrlEncoded
    @POST("api/getVipAliPayInfo")
    Call<BaseResponse<AliPayInfoBean>> getVipAliPayInfo(@Field("order_id") int orderId, @Field("order_type") String orderType,
                                                        @Field("pay_type") String payType, @Field("client") String client);

    /** The same calls for an order paid with a coupon (ticket_id), which the bill takes off. */
    @FormUrlEncoded
    @POST("api/getVipWxPayInfo")
    Call<BaseResponse<WxPayInfoBean>> getVipWxPayInfo(@Field("order_id") int orderId, @Field("order_type") String orderType,
                                                      @Field("pay_type") String payType, @Field("client") String client,
                                                      @Field("trade_type") String tradeType, @Field("app_id") int appId,
                                                      @Field("ticket_id") String ticketId);

    /**
     * Java picks between the two getVipAliPayInfo forms by their number of arguments; both post to
     * the same path and differ only by the ticket_id field.
     */
    @FormUrlEncoded
    @POST("api/getVipAliPayInfo")
    Call<BaseResponse<AliPayInfoBean>> getVipAliPayInfo(@Field("order_id") int orderId, @Field("order_type") String orderType,
                                                        @Field("pay_type") String payType, @Field("client") String client,
                                                        @Field("ticket_id") String ticketId);

    // ---- coupons ----

    @FormUrlEncoded
    @POST("api/getUsableCouponData")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Field("token") String token);

    /**
     * Adds order_id to the same request, while the one-argument form sends token alone. Unlike
     * most of the calls here, the coupon calls also take token as a form field, so the caller must
     * pass it in.
     */
    @FormUrlEncoded
    @POST("api/getUsableCouponData")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Field("token") String token, @Field("order_id") int orderId);

    @FormUrlEncoded
    @POST("api/getUselessCoupon")
    Call<BaseResponse<UselessCouponBean>> getUselessCoupon(@Field("token") String token);

    /**
     * ticket_ids is a single String; csrf_token is supplied by the caller together with token.
     */
    @FormUrlEncoded
    @POST("api/clearUselessCoupon")
    Call<BaseResponse> clearUselessCoupon(@Field("token") String token, @Field("ticket_ids") String ticketIds,
                                          @Field("csrf_token") String csrfToken);

    /**
     * ticket_id and course_id are ints here, while exchangeAllCouese and getUseCouponCouese take
     * ticket_id as a String; each one is sent as text.
     */
    @FormUrlEncoded
    @POST("api/exchangeCourse")
    Call<BaseResponse> exchangeCourse(@Field("token") String token, @Field("ticket_id") int ticketId,
                                      @Field("course_id") int courseId, @Field("csrf_token") String csrfToken);

    /**
     * The path keeps this spelling, and the method name matches it.
     */
    @FormUrlEncoded
    @POST("api/exchangeAllCouese")
    Call<BaseResponse<ExchangeAllCourseBean>> exchangeAllCouese(@Field("ticket_id") String ticketId);

    /**
     * Each element of the list is parsed into a UseCouponCourseBean.
     */
    @FormUrlEncoded
    @POST("api/getUseCouponCouese")
    Call<BaseResponse<List<UseCouponCourseBean>>> getUseCouponCouese(@Field("token") String token, @Field("app_id") int appId,
                                                                    @Field("ticket_id") String ticketId);

    @FormUrlEncoded
    @POST("api/getUseCouponPackage")
    Call<BaseResponse<List<UseCouponPackageBean>>> getUseCouponPackage(@Field("app_id") int appId,
                                                                      @Field("ticket_id") String ticketId);

    // ---- AI practice ----

    @POST("api/isFirstPractice")
    Call<BaseResponse<IsFirstPracticeBean>> isFirstPractice();

    @POST("api/isChooseSubjectGrade")
    Call<BaseResponse<IsChooseSubjectGradeBean>> isChooseSubjectGrade();

    @FormUrlEncoded
    @POST("api/getSubjectAndModule")
    Call<BaseResponse<SubjectAndModuleBean>> getSubjectAndModule(@Field("subject_id") String subjectId);

    /**
     * module_id is a String here, though getChapterData sends module_id as an int.
     */
    @FormUrlEncoded
    @POST("api/setSubjectAndModule")
    Call<BaseResponse> setSubjectAndModule(@Field("module_id") String moduleId);

    /**
     * qs_id is sent as an int; the answer is an AIPracticeResultBean.
     */
    @FormUrlEncoded
    @POST("api/getAIPracticeResult")
    Call<BaseResponse<AIPracticeResultBean>> getAIPracticeResult(@Field("qs_id") int qsId);

    @POST("api/getAIPracticeReport")
    Call<BaseResponse<AIPracticeReportBean>> getAIPracticeReport();

    // ---- calls of the account screens (login, settings, feedback) ----

    @FormUrlEncoded
    @POST("api/postLogin")
    Call<BaseResponse<RegisterBean>> postLogin(@Field("phone") String phone, @Field("password") String password);

    /**
     * Unlike postResetPasword, this sends the phone, a code and a single new password, with no old
     * password.
     */
    @FormUrlEncoded
    @POST("api/postFindPassword")
    Call<BaseResponse> postFindPassword(@Field("phone") String phone, @Field("code") String code,
                                        @Field("password") String password);

    /** A Base64 JPEG in; the address it is served at out. */
    @FormUrlEncoded
    @POST("api/postUploadImage")
    Call<BaseResponse<String>> postUploadImage(@Field("image") String image);

    /** images: the addresses of the uploaded photos, joined by ",". */
    @FormUrlEncoded
    @POST("api/postFeedback")
    Call<BaseResponse> postFeedback(@Field("content") String content, @Field("qq") String qq,
                                    @Field("images") String images);

    // ---- calls of the shop and order screens ----

    @POST("api/getShopCarList")
    Call<BaseResponse<List<ChapterData.CourseBean>>> getShopCarList();

    /**
     * id is a String here, like the ids of the other order calls.
     */
    @FormUrlEncoded
    @POST("api/getOrderInfo")
    Call<BaseResponse<OrderInfoBean>> getOrderInfo(@Field("id") String id);

    @POST("api/getOrderMessage")
    Call<BaseResponse<MessageBean>> getOrderMessage();

    @FormUrlEncoded
    @POST("api/postReadOrderMessage")
    Call<BaseResponse> postReadOrderMessage(@Field("id") String id);

    @FormUrlEncoded
    @POST("api/postDeleteOrderMessage")
    Call<BaseResponse> postDeleteOrderMessage(@Field("id") String id);

    /**
     * The keyword is form-encoded, so spaces and Chinese characters are sent as typed. The answer
     * uses the same course type as getShopCarList.
     */
    @FormUrlEncoded
    @POST("api/searchCourse")
    Call<BaseResponse<List<ChapterData.CourseBean>>> searchCourse(@Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("api/getPackageDetail")
    Call<BaseResponse<PackageDetailBean>> getPackageDetail(@Field("package_id") String packageId);

    // ---- calls of the practice and video screens ----

    @POST("api/getVideoHistory")
    Call<BaseResponse<List<VideoHistoryData>>> getVideoHistory();

    @POST("api/getQuestionStatistics")
    Call<BaseResponse<List<ReportListData>>> getQuestionStatistics();

    // ---- calls of the share, wallet, task and course-centre screens ----

    @POST("api/getInviteShareInfo")
    Call<BaseResponse<InviteShareBean>> getInviteShareInfo();

    /**
     * The answer is parsed into WalletBean, whose balance and amounts stay text.
     */
    @POST("api/getWalletData")
    Call<BaseResponse<WalletBean>> getWalletData();

    @POST("api/getLotteryData")
    Call<BaseResponse<LotteryBean>> getLotteryData();

    /**
     * getLotteryData and postLottery both parse their answers into LotteryBean, so a change to
     * that class affects both calls.
     */
    @POST("api/postLottery")
    Call<BaseResponse<LotteryBean>> postLottery();
}
