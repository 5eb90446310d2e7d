/*
 * Stand-in for the app's API server, which can't be had here. It serves every call of
 * com.valrira.sseesprint.net.APIService as POST /api/<method name> with form fields (the login
 * token in the "token" header or field) and answers {"code","msg","data"} JSON, code 0 meaning
 * success. It also serves the practice pages the app's web views load (h5/aiPractice?mid=,
 * h5/exercise?vid=), the images uploaded to it and each user's invite QR code (images/<name>), and
 * the address of the launcher's start page that a caller's setStartPage sets. Its state lives in
 * memory for the server's life, seeded from /apiserver/seed.json.
 * SMS codes are random and written to System.out. The server never marks an order paid by itself:
 * only a caller's own markPaid(orderId) does.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ApiServer {

    public static final int BAD_INPUT = 1;
    public static final int NOT_LOGGED_IN = 1001;
    public static final int WRONG_CODE = 1002;
    public static final int UNKNOWN_METHOD = 404;

    /** Order states, also the order list's type filter (0 = all). */
    public static final int UNPAID = 1, PAID = 2, CANCELLED = 3, REFUNDING = 4;

    private static final int ORDER_PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final JsonObject db;
    private int nextId = 50001;
    private String startPage;
    private HttpServer http;

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer() {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("/apiserver/seed.json is not on the class path");
        }
        try {
            db = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // a seeded course (expiry day 0) runs for a year from the server's start
        for (JsonObject u : list(db.getAsJsonArray("users"))) {
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("owned").entrySet()) {
                e.setValue(new JsonPrimitive(e.getValue().getAsLong() == 0 ? today() + 365 : e.getValue().getAsLong()));
            }
        }
    }

    /** Starts a server on 127.0.0.1 and the given port (0 = any free one). */
    public static ApiServer start(int port) throws IOException {
        final ApiServer server = new ApiServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.serve(exchange);
            }
        });
        server.http.start();
        System.out.println("[apiserver] listening on " + server.getBaseUrl());
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (its sseesprint.baseUrl setting). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Marks an unpaid order paid, as the payment provider's notice would: the buyer then owns its
     * courses. Returns false for an unknown order or one that isn't unpaid.
     */
    public synchronized boolean markPaid(String orderId) {
        JsonObject order = find(db.getAsJsonArray("orders"), "id", orderId);
        if (order == null || i(order, "status") != UNPAID) {
            return false;
        }
        order.addProperty("status", PAID);
        JsonObject user = find(db.getAsJsonArray("users"), "uid", s(order, "uid"));
        if (order.has("ticket")) {
            coupon(user, s(order, "ticket")).addProperty("used", true);
        }
        for (JsonElement cid : order.getAsJsonArray("courses")) {
            grant(user, cid.getAsString());
        }
        message(user, "您的订单" + orderId + "已支付成功");
        JsonObject inviter = find(db.getAsJsonArray("users"), "uid", s(user, "inviter"));
        if (inviter != null) {
            String paid = s(order, order.has("billed") ? "billed" : "price");
            inviter.getAsJsonArray("wallet").add(obj("title", "好友" + s(user, "nick") + "购课返现",
                    "money", String.format("%.2f", Double.parseDouble(paid) / 10), "time", now()));
        }
        return true;
    }

    /** Sets the page the app's launcher shows first (null: none), as the server's staff would. */
    public synchronized void setStartPage(String url) {
        startPage = url;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    // ---- HTTP ----

    /** api/<method> answers JSON; h5/<page> a practice page; images/<name> an image. */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parseForm(body.toString("UTF-8"), p);
        String token = exchange.getRequestHeaders().getFirst("token");
        if (empty(token)) {
            token = p.get("token");
        }
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("/images/")) {
                out = images.get(path.substring("/images/".length()));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/h5/")) {
                out = page(path.substring("/h5/".length()), p, token).getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else {
                out = answer(path.startsWith("/api/") ? path.substring("/api/".length()) : path, p, token)
                        .toString().getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private JsonObject answer(String method, Map<String, String> p, String token) {
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = call(method, p, userOf(token));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "success");
            answer.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        } catch (NumberFormatException e) {
            answer.addProperty("code", BAD_INPUT);
            answer.addProperty("msg", "参数格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("msg", "服务器内部错误");
        }
        return answer;
    }

    /**
     * The practice page of an AI module (aiPractice?mid=) or of a video or course (exercise?vid=).
     * Its submit() sends the answers to api/submitPractice and hands the result to the app's
     * "android" bridge: confirmClick(question set id) or confirmClick(number right).
     */
    private String page(String name, Map<String, String> p, String token) {
        boolean ai = "aiPractice".equals(name);
        String key = ai ? p.get("mid") : p.get("vid");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>练习</title></head><body>");
        JsonArray questions = new JsonArray();
        if (!ai && !"exercise".equals(name)) {
            html.append("<p>页面不存在</p>");
        } else if (ai ? aiModule(key) == null : findVideo(key) == null && find(db.getAsJsonArray("courses"), "id", key) == null) {
            html.append("<p>练习不存在</p>");
        } else {
            questions = questions(key);
        }
        for (int n = 0; n < questions.size(); n++) {
            JsonObject q = questions.get(n).getAsJsonObject();
            html.append("<p>").append(n + 1).append(". ").append(escape(s(q, "q"))).append("</p>");
            JsonArray options = q.getAsJsonArray("options");
            for (int k = 0; k < options.size(); k++) {
                html.append("<label><input type=\"radio\" name=\"q").append(n).append("\" value=\"").append(k)
                        .append("\"> ").append(escape(options.get(k).getAsString())).append("</label><br>");
            }
        }
        if (questions.size() == 0) {
            html.append("<p>暂无题目</p>");
        }
        return html.append("<button onclick=\"submit()\">提交</button><script>function submit(){var a=[];for(var n=0;n<")
                .append(questions.size()).append(";n++){var c=document.querySelector('input[name=q'+n+']:checked');")
                .append("a.push(c?c.value:'-1');}var x=new XMLHttpRequest();x.open('POST','/api/submitPractice');")
                .append("x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){")
                .append("var r=JSON.parse(x.responseText);if(r.code==0){android.confirmClick(String(r.data));}")
                .append("else{alert(r.msg);}};x.send('kind=").append(ai ? "ai" : "video").append("&key='+encodeURIComponent(")
                .append(gson.toJson(key == null ? "" : key)).append(")+'&token='+encodeURIComponent(")
                .append(gson.toJson(token == null ? "" : token)).append(")+'&answers='+a.join(','));}</script></body></html>")
                .toString();
    }

    /** A PNG of the QR code of a text, 8 pixels a module. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8;
            BufferedImage image = new BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale,
                    BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Grades a practice page's answers (choice indexes, -1 unanswered). An AI set is recorded as a
     * result and its id returned; a video's exercise is recorded as done and the number right
     * returned (a course's, for each of its videos).
     */
    private JsonElement submitPractice(JsonObject u, String kind, String key, String answers) {
        boolean ai = "ai".equals(kind);
        if (ai) {
            aiChoice(key);
        } else if (findVideo(key) == null) {
            JsonObject course = course(key);
            List<String> given = Arrays.asList(answers.split(","));
            if (given.size() != questions(key).size()) {
                throw fail("答案数量不对");
            }
            int from = 0;
            int right = 0;
            for (JsonObject v : list(course.getAsJsonArray("videos"))) {
                int n = questions(s(v, "vid")).size();
                if (n > 0) {
                    right += submitPractice(u, kind, s(v, "vid"), String.join(",", given.subList(from, from + n))).getAsInt();
                }
                from += n;
            }
            return new JsonPrimitive(right);
        }
        JsonArray questions = questions(key);
        String[] given = answers.split(",");
        if (questions.size() == 0 || given.length != questions.size()) {
            throw fail("答案数量不对");
        }
        int right = 0;
        JsonArray qset = new JsonArray();
        for (int n = 0; n < given.length; n++) {
            boolean ok = given[n].trim().equals(s(questions.get(n).getAsJsonObject(), "answer"));
            right += ok ? 1 : 0;
            if (n < 5) {
                qset.add(ok ? 100 / given.length : 0);
            }
        }
        while (qset.size() < 5) {
            qset.add(0);
        }
        if (!ai) {
            u.getAsJsonObject("exercises").add(key, obj("done", given.length, "right", right));
            return new JsonPrimitive(right);
        }
        String id = newId();
        u.getAsJsonArray("aiResults").add(obj("qs_id", id, "module", key, "score", right * 100 / given.length,
                "questions", given.length, "q_set", qset));
        return new JsonPrimitive(id);
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---- the calls ----

    private JsonElement call(String method, Map<String, String> p, JsonObject user) {
        switch (method) {
            // account
            case "postSMSCode":
                sendCode(phone(p));
                return null;
            case "postSMSCodeFindPSW": {
                String phone = phone(p);
                if (userByPhone(phone) == null) {
                    throw fail("该手机号未注册");
                }
                sendCode(phone);
                return null;
            }
            case "postSMSVerify":
                checkCode(phone(p), need(p, "code"));
                return null;
            case "postReg":
                return register(p);
            case "postLogin": {
                JsonObject u = userByPhone(phone(p));
                if (u == null || !s(u, "password").equals(need(p, "password"))) {
                    throw fail("手机号或密码错误");
                }
                return obj("token", newToken(u));
            }
            case "postFindPassword": {
                String phone = phone(p);
                checkCode(phone, need(p, "code"));
                JsonObject u = userByPhone(phone);
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                u.addProperty("password", password(p, "password"));
                smsCodes.remove(phone);
                return null;
            }
            case "postResetPasword": {
                JsonObject u = login(user);
                if (!s(u, "password").equals(need(p, "old_password"))) {
                    throw fail("原密码错误");
                }
                String pw = password(p, "new_password");
                if (!pw.equals(p.get("re_new_password"))) {
                    throw fail("两次输入的密码不一致");
                }
                u.addProperty("password", pw);
                return null;
            }
            case "getPersonal":
                return personal(login(user));
            case "postUpdateProfile": {
                String field = need(p, "field");
                if (!"grade".equals(field) && !"classes".equals(field) && !"nick".equals(field)
                        && !"avatar".equals(field)) {
                    throw fail("不支持修改 " + field);
                }
                login(user).addProperty(field, need(p, "value"));
                return null;
            }
            case "getContactInfo":
                return obj("wx", s(db, "wx"));
            case "getStartPage":
                return startPage == null ? null : new JsonPrimitive(startPage);

            // home
            case "getHostDataInfo":
                return hostData(num(p, "size"));
            case "getLastVideoSee": {
                JsonArray plays = login(user).getAsJsonArray("plays");
                if (plays.size() == 0) {
                    return obj("have", 0, "position", 0);
                }
                JsonObject last = plays.get(plays.size() - 1).getAsJsonObject();
                JsonObject video = video(s(last, "vid"));
                return obj("have", 1, "position", i(last, "position"), "video_title", s(video, "title"),
                        "chapter_id", s(last, "cid"), "video_id", s(last, "vid"));
            }
            case "getGroupMessage": {
                JsonObject u = login(user);
                if (!u.has("groupMessage")) {
                    return null;
                }
                return obj("message", u.remove("groupMessage"));
            }
            case "getNewsData": {
                List<JsonObject> page = page(list(db.getAsJsonArray("news")), num(p, "page"), num(p, "size"));
                return obj("data", page, "current_page", num(p, "page"));
            }
            case "sumitFreeCourseEnterInfo": {
                String phone = phone(p);
                JsonArray signups = db.getAsJsonArray("signups");
                if (find(signups, "phone", phone) != null) {
                    throw fail("该手机号已报名");
                }
                signups.add(obj("phone", phone, "name", need(p, "name"), "grade", need(p, "grade"),
                        "source", p.get("source")));
                return null;
            }

            // courses and packages
            case "getChapterData":
                return chapterData(p, user);
            case "getMyChapter":
                return myChapter(login(user), num(p, "subject_id"));
            case "getPackages": {
                String sid = need(p, "subject_id");
                JsonArray subjects = new JsonArray();
                for (JsonObject subject : list(db.getAsJsonArray("subjects"))) {
                    if (find(db.getAsJsonArray("packages"), "sid", s(subject, "id")) != null) {
                        subjects.add(obj("id", s(subject, "id"), "name", s(subject, "name")));
                    }
                }
                JsonArray data = new JsonArray();
                for (JsonObject pkg : list(db.getAsJsonArray("packages"))) {
                    if ("-1".equals(sid) || s(pkg, "sid").equals(sid)) {
                        data.add(packageItem(pkg));
                    }
                }
                return obj("subjects", subjects, "data", data);
            }
            case "getPackageListData": {
                JsonArray data = new JsonArray();
                for (JsonObject pkg : list(db.getAsJsonArray("packages"))) {
                    data.add(packageItem(pkg));
                }
                return data;
            }

            // video
            case "getVideoDeatailData":
                return videoDetail(p.get("course_id"), p.get("video_id"), user);
            case "getVideoCommentData":
                return comments(need(p, "vid"), num(p, "type"), num(p, "page"), num(p, "size"));
            case "submitVideoComment": {
                JsonObject u = login(user);
                String vid = need(p, "vid");
                video(vid);
                db.getAsJsonArray("comments").add(obj("id", newId(), "vid", vid, "uid", s(u, "uid"),
                        "nick", s(u, "nick"), "avatar", s(u, "avatar"), "content", need(p, "content").trim(),
                        "dateline", now(), "likes", 0));
                return null;
            }
            case "postVideoLike": {
                JsonObject u = login(user);
                JsonArray likers = video(need(p, "vid")).getAsJsonArray("likers");
                if (likers.contains(new JsonPrimitive(s(u, "uid")))) {
                    throw fail("您已经赞过了");
                }
                likers.add(s(u, "uid"));
                return null;
            }
            case "postPlayEnd": {
                JsonObject u = login(user);
                String vid = need(p, "media_id");
                JsonObject course = courseOfVideo(vid);
                JsonArray plays = u.getAsJsonArray("plays");
                JsonObject old = find(plays, "vid", vid);
                if (old != null) {
                    plays.remove(old);
                }
                plays.add(obj("vid", vid, "cid", s(course, "id"), "position", num(p, "position"),
                        "start_time", p.get("start_time"), "elapsed", num(p, "elapsed"),
                        "end_time", System.currentTimeMillis() / 1000));
                return null;
            }
            case "getVideoHistory": {
                JsonArray history = new JsonArray();
                for (JsonObject play : list(login(user).getAsJsonArray("plays"))) {
                    JsonObject video = video(s(play, "vid"));
                    history.add(obj("title", s(video, "title"), "pic_url", s(courseOfVideo(s(play, "vid")), "pic_url"),
                            "position", i(play, "position"), "timelen", i(video, "duration"),
                            "end_time", play.get("end_time")));
                }
                return reverse(history);
            }
            case "commitCourseEvaluation": {
                JsonObject u = login(user);
                String id = need(p, "id");
                JsonObject course = find(db.getAsJsonArray("courses"), "id", id);
                if (course == null) {
                    course = courseOfVideo(id);
                }
                int star = num(p, "star");
                if (star < 1 || star > 5) {
                    throw fail("评分须为1到5星");
                }
                course.getAsJsonObject("stars").addProperty(s(u, "uid"), star);
                return null;
            }

            // cart
            case "getNumShopCar":
                return obj("count", login(user).getAsJsonArray("cart").size());
            case "getShopCarList": {
                JsonObject u = login(user);
                JsonArray items = new JsonArray();
                for (JsonElement id : u.getAsJsonArray("cart")) {
                    JsonObject pkg = find(db.getAsJsonArray("packages"), "id", id.getAsString());
                    items.add(pkg == null ? courseItem(course(id.getAsString()), u) : obj("id", s(pkg, "id"),
                            "sid", s(pkg, "sid"), "pic_url", s(pkg, "img2"), "title", s(pkg, "title"),
                            "buyers", s(pkg, "buyer_num"), "price", s(pkg, "price"), "yprice", s(pkg, "yprice"),
                            "mid", i(pkg, "mid"), "have_buy", 0, "in_cart", 1));
                }
                return items;
            }
            case "postAddShopCar": {
                // type 1: the id is a package's
                JsonObject u = login(user);
                String cid = need(p, "course_id");
                if (num(p, "type") == 1) {
                    pkg(cid);
                } else if (owns(u, s(course(cid), "id"))) {
                    throw fail("您已购买该课程");
                }
                JsonArray cart = u.getAsJsonArray("cart");
                boolean exist = cart.contains(new JsonPrimitive(cid));
                if (!exist) {
                    cart.add(cid);
                }
                return obj("exist", exist ? 1 : 0);
            }
            case "postDelShopCar": {
                JsonArray cart = login(user).getAsJsonArray("cart");
                String ids = empty(p.get("course_id")) ? need(p, "ids") : p.get("course_id");
                for (String cid : ids.split(",")) {
                    if (!cart.contains(new JsonPrimitive(cid))) {
                        throw fail("购物车中没有课程 " + cid);
                    }
                }
                for (String cid : ids.split(",")) {
                    cart.remove(new JsonPrimitive(cid));
                }
                return new JsonObject();
            }

            // orders
            case "postSubmitOrder":
                return submitOrder(login(user), p.get("course_ids"), p.get("package_id"));
            case "getOrder": {
                JsonObject u = login(user);
                int type = num(p, "type");
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject order : list(db.getAsJsonArray("orders"))) {
                    if (s(order, "uid").equals(s(u, "uid")) && (type == 0 || i(order, "status") == type)) {
                        mine.add(0, obj("id", s(order, "id"), "title", s(order, "title"), "img", s(order, "img"),
                                "price", s(order, "price"), "dateline", s(order, "dateline"),
                                "status", i(order, "status")));
                    }
                }
                return gson.toJsonTree(page(mine, num(p, "page"), ORDER_PAGE_SIZE));
            }
            case "getOrderInfo":
                return orderInfo(order(login(user), need(p, "id")));
            case "postCancelOrder":
                changeOrder(login(user), need(p, "id"), UNPAID, CANCELLED, "已取消", "只有待付款的订单可以取消");
                return null;
            case "postCancelRefundOrder":
                changeOrder(login(user), need(p, "id"), REFUNDING, PAID, "已取消退款", "该订单没有在退款");
                return null;
            case "postNewlyBuy": {
                JsonObject order = changeOrder(login(user), need(p, "id"), CANCELLED, UNPAID, "已重新提交",
                        "只有已取消的订单可以重新购买");
                order.addProperty("dateline", now());
                return null;
            }
            case "postDeleteOrder": {
                JsonObject order = order(login(user), need(p, "id"));
                if (i(order, "status") == UNPAID || i(order, "status") == REFUNDING) {
                    throw fail("待付款或退款中的订单不能删除");
                }
                db.getAsJsonArray("orders").remove(order);
                return null;
            }
            case "getOrderMessage":
                return obj("order_message", reverse(login(user).getAsJsonArray("messages")));
            case "postReadOrderMessage":
                orderMessage(login(user), need(p, "id")).addProperty("status", "1");
                return null;
            case "postDeleteOrderMessage": {
                JsonObject u = login(user);
                u.getAsJsonArray("messages").remove(orderMessage(u, need(p, "id")));
                return null;
            }
            case "getVipWxPayInfo": {
                JsonObject u = login(user);
                String price = bill(u, unpaid(u, need(p, "order_id")), p.get("ticket_id"));
                String prepay = "wx" + hex(8);
                String nonce = hex(16);
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                return obj("appid", s(db, "wxAppId"), "partnerid", s(db, "partner"), "prepayid", prepay,
                        "packagevalue", "Sign=WXPay", "noncestr", nonce, "timestamp", time,
                        "sign", sign(s(db, "wxAppId"), prepay, nonce, time, price));
            }
            case "getVipAliPayInfo": {
                JsonObject u = login(user);
                JsonObject order = unpaid(u, need(p, "order_id"));
                String price = bill(u, order, p.get("ticket_id"));
                return obj("partner", s(db, "partner"), "seller_id", s(db, "seller"), "out_trade_no", s(order, "id"),
                        "subject", s(order, "title"), "body", s(order, "title"), "total_fee", price,
                        "notify_url", getBaseUrl() + "api/payNotify",
                        "sign", sign(s(db, "partner"), s(order, "id"), price));
            }

            // coupons
            case "getUsableCouponData":
                return usableCoupons(login(user), p.get("order_id"));
            case "getUselessCoupon": {
                JsonObject u = login(user);
                JsonArray expired = new JsonArray();
                for (JsonObject c : coupons(u)) {
                    if (!usable(c)) {
                        expired.add(obj("id", s(c, "id"), "name", s(c, "name"), "type_name", s(c, "type_name"),
                                "expire_time", s(c, "expire_time"), "status", c.has("used") ? "已使用" : "已过期"));
                    }
                }
                return obj("expired", expired);
            }
            case "clearUselessCoupon": {
                JsonObject u = login(user);
                List<JsonObject> gone = new ArrayList<JsonObject>();
                for (String id : need(p, "ticket_ids").split(",")) {
                    JsonObject c = coupon(u, id);
                    if (usable(c)) {
                        throw fail("优惠券 " + id + " 仍可使用");
                    }
                    gone.add(c);
                }
                for (JsonObject c : gone) {
                    db.getAsJsonArray("coupons").remove(c);
                }
                return null;
            }
            case "exchangeCourse":
                exchange(login(user), need(p, "ticket_id"), need(p, "course_id"));
                return null;
            case "exchangeAllCouese":
                exchange(login(user), need(p, "ticket_id"), "-1");
                return new JsonObject();
            case "getUseCouponCouese": {
                JsonArray items = new JsonArray();
                JsonObject ticket = anyCoupon(need(p, "ticket_id"));
                for (JsonObject course : list(db.getAsJsonArray("courses"))) {
                    if (!appliesTo(ticket, s(course, "id"), null)) {
                        continue;
                    }
                    items.add(obj("id", s(course, "id"), "sid", s(course, "sid"), "pic_url", s(course, "pic_url"),
                            "title", s(course, "title"), "total_videos", s(course, "total_video_num"),
                            "q_num", questionNum(course), "buyers", s(course, "buyers"),
                            "price", s(course, "price"), "yprice", s(course, "yprice")));
                }
                return items;
            }
            case "getUseCouponPackage": {
                JsonObject c = anyCoupon(need(p, "ticket_id"));
                JsonArray items = new JsonArray();
                for (JsonObject pkg : list(db.getAsJsonArray("packages"))) {
                    if (appliesTo(c, null, s(pkg, "id"))) {
                        JsonObject item = packageItem(pkg);
                        item.remove("img2");
                        item.remove("buyer_num");
                        item.addProperty("img", s(pkg, "img2"));
                        item.addProperty("expiry_date", s(pkg, "expiry_date"));
                        items.add(item);
                    }
                }
                return items;
            }

            // AI practice
            case "isFirstPractice":
                return obj("status", login(user).getAsJsonArray("aiResults").size() == 0 ? 1 : 2);
            case "isChooseSubjectGrade": {
                JsonObject u = login(user);
                return u.has("aiModule") ? obj("status", 4, "module", aiChoice(s(u, "aiModule"))) : obj("status", 0);
            }
            case "getSubjectAndModule":
                return obj("subjects", db.getAsJsonObject("ai").get("subjects"));
            case "setSubjectAndModule": {
                JsonObject u = login(user);
                String mid = need(p, "module_id");
                aiChoice(mid);
                u.addProperty("aiModule", mid);
                return null;
            }
            case "getAIPracticeResult":
                return aiResult(login(user), need(p, "qs_id"));
            case "getAIPracticeReport":
                return aiReport(login(user));
            case "submitPractice":
                return submitPractice(login(user), need(p, "kind"), need(p, "key"), need(p, "answers"));
            case "getQuestionStatistics": {
                JsonObject u = login(user);
                JsonArray rows = new JsonArray();
                for (JsonObject subject : list(db.getAsJsonObject("ai").getAsJsonArray("subjects"))) {
                    for (JsonObject m : list(subject.getAsJsonArray("modules"))) {
                        JsonObject stats = moduleStats(u, m);
                        if (i(stats, "number") > 0) {
                            stats.addProperty("name", s(subject, "name") + " " + s(m, "name"));
                            rows.add(stats);
                        }
                    }
                }
                return rows;
            }

            // share, wallet, lottery, feedback
            case "getInviteShareInfo": {
                JsonObject invite = db.getAsJsonObject("invite");
                String uid = s(login(user), "uid");
                images.put("invite-" + uid + ".png", qrCode(s(invite, "url") + uid));
                return obj("title", s(invite, "title"), "description", s(invite, "description"),
                        "url", s(invite, "url") + uid, "qrcode", getBaseUrl() + "images/invite-" + uid + ".png");
            }
            case "getWalletData": {
                JsonArray records = login(user).getAsJsonArray("wallet");
                double balance = 0;
                for (JsonObject r : list(records)) {
                    balance += Double.parseDouble(s(r, "money"));
                }
                return obj("balance", String.format("%.2f", balance), "records", reverse(records));
            }
            case "getLotteryData":
                return obj("prizes", db.getAsJsonObject("lottery").get("prizes"),
                        "winners", db.getAsJsonObject("lottery").get("winners"), "prize", -1);
            case "postLottery": {
                JsonObject u = login(user);
                if (i(u, "drawDay") == today()) {
                    throw fail("今天已经抽过奖了，明天再来吧");
                }
                u.addProperty("drawDay", today());
                JsonObject lottery = db.getAsJsonObject("lottery");
                JsonArray prizes = lottery.getAsJsonArray("prizes");
                int prize = random.nextInt(prizes.size());
                String name = prizes.get(prize).getAsString();
                if (name.endsWith("积分")) {
                    u.addProperty("credits", i(u, "credits") + Integer.parseInt(name.replace("积分", "")));
                }
                JsonArray winners = new JsonArray();
                winners.add(s(u, "phone").substring(0, 3) + "****" + s(u, "phone").substring(7) + " 抽中 " + name);
                for (int n = 0; n < lottery.getAsJsonArray("winners").size() && n < 9; n++) {
                    winners.add(lottery.getAsJsonArray("winners").get(n));
                }
                lottery.add("winners", winners);
                return obj("prizes", prizes, "winners", winners, "prize", prize);
            }
            case "postUploadImage": {
                login(user);
                byte[] image;
                try {
                    image = Base64.getDecoder().decode(need(p, "image"));
                } catch (IllegalArgumentException e) {
                    throw fail("图片格式错误");
                }
                if (image.length < 2 || image[0] != (byte) 0xFF || image[1] != (byte) 0xD8) {
                    throw fail("只支持JPEG图片");
                }
                String name = newId() + ".jpg";
                images.put(name, image);
                return new JsonPrimitive(getBaseUrl() + "images/" + name);
            }
            case "postFeedback": {
                JsonObject u = login(user);
                String qq = p.get("qq");
                if (!empty(qq) && !qq.matches("\\d{5,12}")) {
                    throw fail("QQ号格式不正确");
                }
                String pics = p.get("images");
                for (String url : empty(pics) ? new String[0] : pics.split(",")) {
                    if (!url.startsWith(getBaseUrl() + "images/") || !images.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                        throw fail("图片不存在");
                    }
                }
                db.getAsJsonArray("feedback").add(obj("uid", s(u, "uid"), "content", need(p, "content"), "qq", qq,
                        "images", pics, "dateline", now()));
                return null;
            }
            case "searchCourse": {
                String keyword = need(p, "keyword").trim().toLowerCase();
                JsonArray found = new JsonArray();
                for (JsonObject c : list(db.getAsJsonArray("courses"))) {
                    if (s(c, "title").toLowerCase().contains(keyword)) {
                        found.add(courseItem(c, user));
                    }
                }
                return found;
            }
            case "getPackageDetail": {
                JsonObject pkg = pkg(need(p, "package_id"));
                JsonObject detail = packageItem(pkg);
                JsonArray courses = new JsonArray();
                for (JsonElement cid : pkg.getAsJsonArray("courses")) {
                    courses.add(courseItem(course(cid.getAsString()), user));
                }
                detail.remove("id");
                detail.remove("buyer_num");
                detail.addProperty("desc", s(pkg, "desc"));
                detail.add("imgs", pkg.get("imgs"));
                detail.add("courses", courses);
                return detail;
            }
            default:
                throw new ApiError(UNKNOWN_METHOD, "未知接口 " + method);
        }
    }

    // ---- account ----

    private void sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[apiserver] SMS code for " + phone + ": " + code);
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(smsCodes.get(phone))) {
            throw new ApiError(WRONG_CODE, "验证码错误");
        }
    }

    private JsonObject register(Map<String, String> p) {
        String phone = phone(p);
        checkCode(phone, need(p, "code"));
        if (userByPhone(phone) != null) {
            throw fail("该手机号已注册，请直接登录");
        }
        String uid = newId();
        JsonObject u = obj("uid", uid, "phone", phone, "password", password(p, "password"),
                "nick", "用户" + phone.substring(7), "avatar", "", "credits", 0, "streak", 0, "lastDay", 0,
                "tokens", new JsonArray(), "owned", new JsonObject(), "cart", new JsonArray(),
                "plays", new JsonArray(), "messages", new JsonArray(), "aiResults", new JsonArray(),
                "wallet", new JsonArray(), "exercises", new JsonObject());
        if (find(db.getAsJsonArray("users"), "uid", p.get("invite_code")) != null) {
            u.addProperty("inviter", p.get("invite_code"));
        }
        db.getAsJsonArray("users").add(u);
        smsCodes.remove(phone);
        return obj("token", newToken(u));
    }

    private String newToken(JsonObject user) {
        String token = hex(16);
        user.getAsJsonArray("tokens").add(token);
        return token;
    }

    /** The profile; the first call of a day extends the login streak and earns credits. */
    private JsonObject personal(JsonObject u) {
        long today = today();
        long last = u.get("lastDay").getAsLong();
        if (today != last) {
            u.addProperty("streak", today == last + 1 ? i(u, "streak") + 1 : 1);
            u.addProperty("credits", i(u, "credits") + 5);
            u.addProperty("lastDay", today);
        }
        int unread = 0;
        for (JsonObject m : list(u.getAsJsonArray("messages"))) {
            unread += "0".equals(s(m, "status")) ? 1 : 0;
        }
        return obj("uid", s(u, "uid"), "nick", s(u, "nick"), "avatar", s(u, "avatar"), "phone", s(u, "phone"),
                "unread", unread, "task", obj("count", String.valueOf(i(u, "streak")),
                        "credits", String.valueOf(i(u, "credits"))));
    }

    // ---- courses ----

    private JsonObject hostData(int size) {
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : list(db.getAsJsonArray("subjects"))) {
            subjects.add(obj("id", s(subject, "id"), "name", s(subject, "name"), "img", s(subject, "img")));
        }
        // the packages' own entry: the app opens the package list for subject 8
        subjects.add(obj("id", "8", "name", "精品套餐", "img", ""));
        JsonArray frees = new JsonArray();
        for (JsonElement id : db.getAsJsonArray("frees")) {
            JsonObject c = course(id.getAsString());
            int likes = 0;
            for (JsonObject v : list(c.getAsJsonArray("videos"))) {
                likes += v.getAsJsonArray("likers").size();
            }
            frees.add(obj("id", s(c, "id"), "pl_id", s(first(c.getAsJsonArray("videos")), "pl_id"),
                    "title", s(c, "title"), "img", s(c, "pic_url"), "islearning", s(c, "buyers"),
                    "favourable", String.valueOf(likes)));
        }
        JsonArray temais = new JsonArray();
        for (JsonElement id : db.getAsJsonArray("temais")) {
            JsonObject c = course(id.getAsString());
            if (temais.size() < size) {
                temais.add(obj("id", s(c, "id"), "pic_url", s(c, "pic_url"), "title", s(c, "title"),
                        "price", s(c, "price"), "yprice", s(c, "yprice")));
            }
        }
        return obj("ads", db.get("ads"), "subject", subjects, "frees", frees, "temais", temais);
    }

    private JsonObject chapterData(Map<String, String> p, JsonObject user) {
        String sid = need(p, "subject_id");
        if (find(db.getAsJsonArray("subjects"), "id", sid) == null) {
            throw fail("未知学科 " + sid);
        }
        int version = num(p, "version_id");
        int grade = num(p, "grade_id");
        JsonArray modules = new JsonArray();
        for (JsonObject m : list(db.getAsJsonArray("modules"))) {
            if (s(m, "sid").equals(sid)) {
                modules.add(obj("id", i(m, "id"), "name", s(m, "name")));
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonObject c : list(db.getAsJsonArray("courses"))) {
            if (s(c, "sid").equals(sid) && (version == -1 || i(c, "version_id") == version)
                    && (grade == -1 || i(c, "grade_id") == grade)) {
                courses.add(courseItem(c, user));
            }
        }
        JsonArray packages = new JsonArray();
        for (JsonObject pkg : list(db.getAsJsonArray("packages"))) {
            if (s(pkg, "sid").equals(sid)) {
                JsonObject item = packageItem(pkg);
                item.addProperty("mid", i(pkg, "mid"));
                packages.add(item);
            }
        }
        return obj("versions", db.get("versions"), "modules", modules, "course", courses, "packages", packages);
    }

    private JsonObject courseItem(JsonObject c, JsonObject user) {
        String id = s(c, "id");
        return obj("id", id, "sid", s(c, "sid"), "pic_url", s(c, "pic_url"), "title", s(c, "title"),
                "buyers", s(c, "buyers"), "price", s(c, "price"), "yprice", s(c, "yprice"), "mid", i(c, "mid"),
                "have_buy", user != null && owns(user, id) ? 1 : 0,
                "in_cart", user != null && user.getAsJsonArray("cart").contains(new JsonPrimitive(id)) ? 1 : 0);
    }

    private JsonObject packageItem(JsonObject pkg) {
        int videos = 0;
        int questions = 0;
        for (JsonElement cid : pkg.getAsJsonArray("courses")) {
            JsonObject c = course(cid.getAsString());
            videos += c.getAsJsonArray("videos").size();
            questions += questionNum(c);
        }
        return obj("id", s(pkg, "id"), "title", s(pkg, "title"), "img2", s(pkg, "img2"),
                "course_num", String.valueOf(pkg.getAsJsonArray("courses").size()),
                "video_num", String.valueOf(videos), "question_num", String.valueOf(questions),
                "buyer_num", s(pkg, "buyer_num"), "price", s(pkg, "price"), "yprice", s(pkg, "yprice"));
    }

    private JsonObject myChapter(JsonObject u, int subject) {
        JsonArray modules = new JsonArray();
        JsonArray courses = new JsonArray();
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("owned").entrySet()) {
            JsonObject c = course(e.getKey());
            if (subject != -1 && i(c, "sid") != subject) {
                continue;
            }
            JsonObject module = find(db.getAsJsonArray("modules"), "id", s(c, "mid"));
            if (find(modules, "id", s(c, "mid")) == null) {
                modules.add(obj("id", i(module, "id"), "name", s(module, "name")));
            }
            int seen = 0;
            for (JsonObject v : list(c.getAsJsonArray("videos"))) {
                seen += find(u.getAsJsonArray("plays"), "vid", s(v, "vid")) != null ? 1 : 0;
            }
            courses.add(obj("cid", s(c, "id"), "sid", s(c, "sid"), "mid", s(c, "mid"), "img", s(c, "pic_url"),
                    "title", s(c, "title"), "videos", String.valueOf(c.getAsJsonArray("videos").size()),
                    "total_videos", s(c, "total_video_num"), "total_questions", String.valueOf(questionNum(c)),
                    "complete_videos", seen, "complete_questions", questionsDone(u, c),
                    "expire_day", Math.max(0, e.getValue().getAsLong() - today())));
        }
        return obj("modules", modules, "course", courses);
    }

    private JsonObject videoDetail(String courseId, String videoId, JsonObject user) {
        JsonObject c = empty(courseId) ? courseOfVideo(videoId) : course(courseId);
        String uid = user == null ? "" : s(user, "uid");
        boolean bought = user != null && owns(user, s(c, "id"));
        JsonArray videos = new JsonArray();
        int lastStudy = 0;
        int seen = 0;
        long lastEnd = -1;
        List<JsonObject> list = list(c.getAsJsonArray("videos"));
        for (int n = 0; n < list.size(); n++) {
            JsonObject v = list.get(n);
            JsonObject play = user == null ? null : find(user.getAsJsonArray("plays"), "vid", s(v, "vid"));
            if (play != null) {
                seen++;
                if (play.get("end_time").getAsLong() > lastEnd) {
                    lastEnd = play.get("end_time").getAsLong();
                    lastStudy = n;
                }
            }
            JsonArray likers = v.getAsJsonArray("likers");
            JsonObject done = user == null ? null : user.getAsJsonObject("exercises").getAsJsonObject(s(v, "vid"));
            int questions = questions(s(v, "vid")).size();
            videos.add(obj("vid", s(v, "vid"), "pl_id", s(v, "pl_id"), "title", s(v, "title"), "img", s(v, "img"),
                    "desc", s(v, "desc"), "question_num", String.valueOf(questions), "isfree", n == 0 ? "1" : "0",
                    "is_complete", play != null ? "1" : "0",
                    "last_position", play != null ? String.valueOf(i(play, "position")) : null,
                    "rate_rate", String.valueOf(done == null ? 0 : i(done, "right") * 100 / i(done, "done")),
                    "user_credits", String.valueOf(done == null ? 0 : i(done, "right")),
                    "total_cridits", String.valueOf(questions),
                    "like", String.valueOf(likers.size()), "dateline", s(v, "dateline"),
                    "liked", likers.contains(new JsonPrimitive(uid)) ? 1 : 0,
                    "complete_question", done == null ? 0 : i(done, "done")));
        }
        JsonObject stars = c.getAsJsonObject("stars");
        double sum = 0;
        for (Map.Entry<String, JsonElement> e : stars.entrySet()) {
            sum += e.getValue().getAsInt();
        }
        return obj("title", s(c, "title"), "pic_url", s(c, "pic_url"), "desc", s(c, "desc"), "author", s(c, "author"),
                "price", s(c, "price"), "yprice", s(c, "yprice"), "video_num", String.valueOf(list.size()),
                "total_video_num", s(c, "total_video_num"), "question_num", String.valueOf(questionNum(c)),
                "buyer_num", s(c, "buyers"),
                "star", String.format("%.1f", stars.size() == 0 ? 0.0 : sum / stars.size()),
                "is_buy", bought ? 1 : 0,
                "in_cart", user != null && user.getAsJsonArray("cart").contains(new JsonPrimitive(s(c, "id"))) ? 1 : 0,
                "last_study", lastStudy, "user_star", stars.has(uid) ? stars.get(uid).getAsInt() : 0,
                "complete_video", seen, "complete_question", questionsDone(user, c), "videos", videos,
                "exercise", obj("id", s(c, "id"), "q_num", String.valueOf(questionNum(c)),
                        "do", String.valueOf(questionsDone(user, c))),
                "try_video", obj("pl_id", s(list.get(0), "pl_id")));
    }

    /** Hot comments (type 1) are those liked at least once, most liked first; others newest first. */
    private JsonObject comments(String vid, int type, int page, int size) {
        video(vid);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : list(db.getAsJsonArray("comments"))) {
            if (s(c, "vid").equals(vid) && (type != 1 || i(c, "likes") > 0)) {
                found.add(0, c); // newest first where the sort finds a tie (same second)
            }
        }
        final boolean hot = type == 1;
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return hot ? i(b, "likes") - i(a, "likes") : s(b, "dateline").compareTo(s(a, "dateline"));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject c : page(found, page, size)) {
            data.add(obj("id", s(c, "id"), "nick", s(c, "nick"), "avatar", s(c, "avatar"),
                    "content", s(c, "content"), "dateline", s(c, "dateline")));
        }
        return obj("data", data, "page", obj("total", found.size()));
    }

    // ---- orders ----

    /** An order of courses and packages (ids given together, or one package id). */
    private JsonObject submitOrder(JsonObject u, String courseIds, String packageId) {
        String ids = !empty(courseIds) ? courseIds : packageId;
        if (empty(ids)) {
            throw fail("请选择要购买的课程");
        }
        JsonArray items = new JsonArray();
        JsonArray courses = new JsonArray();
        double price = 0;
        for (String id : ids.split(",")) {
            JsonObject pkg = find(db.getAsJsonArray("packages"), "id", id);
            JsonObject item = pkg != null ? pkg : course(id);
            if (pkg != null) {
                courses.addAll(pkg.getAsJsonArray("courses"));
            } else if (owns(u, id)) {
                throw fail("您已购买《" + s(item, "title") + "》");
            } else {
                courses.add(id);
            }
            items.add(id);
            price += Double.parseDouble(s(item, "price"));
        }
        for (JsonElement id : items) {
            u.getAsJsonArray("cart").remove(id);
        }
        JsonObject first = item(items.get(0).getAsString());
        String id = newId();
        db.getAsJsonArray("orders").add(obj("id", id, "uid", s(u, "uid"), "items", items, "courses", courses,
                "title", s(first, "title") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""),
                "img", s(first, first.has("img2") ? "img2" : "pic_url"),
                "price", String.format("%.2f", price), "status", UNPAID, "dateline", now()));
        message(u, "您的订单" + id + "已提交，请尽快支付");
        return obj("id", id);
    }

    private JsonObject orderInfo(JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonElement id : order.getAsJsonArray("items")) {
            JsonObject item = item(id.getAsString());
            boolean isPackage = item.has("img2");
            JsonArray chapters = new JsonArray();
            if (isPackage) {
                for (JsonElement cid : item.getAsJsonArray("courses")) {
                    chapters.add(obj("id", cid.getAsString(), "title", s(course(cid.getAsString()), "title")));
                }
            } else {
                for (JsonObject v : list(item.getAsJsonArray("videos"))) {
                    chapters.add(obj("id", s(v, "vid"), "title", s(v, "title")));
                }
            }
            JsonObject counts = isPackage ? packageItem(item) : null;
            items.add(obj("name", s(item, "title"), "img", s(item, isPackage ? "img2" : "pic_url"),
                    "validity", "365天", "count", "1", "price", s(item, "price"), "yprice", s(item, "yprice"),
                    "videos", isPackage ? s(counts, "video_num") : String.valueOf(chapters.size()),
                    "q_num", isPackage ? s(counts, "question_num") : String.valueOf(questionNum(item)),
                    "is_package", isPackage ? 1 : 0, "chapters", chapters));
        }
        JsonArray tickets = new JsonArray();
        JsonObject owner = find(db.getAsJsonArray("users"), "uid", s(order, "uid"));
        for (JsonObject c : coupons(owner)) {
            if (!isConvert(c) && usable(c) && fits(c, order)) {
                tickets.add(obj("id", s(c, "id"), "expire_time", s(c, "expire_time"), "filter", s(c, "filter"),
                        "val", s(c, "value")));
            }
        }
        return obj("id", s(order, "id"), "price", s(order, "price"), "order_common", items, "tickets", tickets);
    }

    private JsonObject changeOrder(JsonObject u, String id, int from, int to, String what, String refusal) {
        JsonObject order = order(u, id);
        if (i(order, "status") != from) {
            throw fail(refusal);
        }
        order.addProperty("status", to);
        message(u, "您的订单" + id + what);
        return order;
    }

    private JsonObject order(JsonObject u, String id) {
        JsonObject order = find(db.getAsJsonArray("orders"), "id", id);
        if (order == null || !s(order, "uid").equals(s(u, "uid"))) {
            throw fail("订单不存在");
        }
        return order;
    }

    private JsonObject unpaid(JsonObject u, String id) {
        JsonObject order = order(u, id);
        if (i(order, "status") != UNPAID) {
            throw fail("该订单不是待付款状态");
        }
        return order;
    }

    /**
     * What an order bills ("billed"): its price less the value of the user's chosen coupon, which
     * must be usable and fit the order. The order keeps the coupon, which its payment uses up.
     */
    private String bill(JsonObject u, JsonObject order, String ticketId) {
        order.remove("ticket");
        String price = s(order, "price");
        if (!empty(ticketId)) {
            JsonObject c = coupon(u, ticketId);
            if (isConvert(c) || !usable(c)) {
                throw fail("该优惠券不可用");
            }
            if (!fits(c, order)) {
                throw fail("该订单不满足优惠券的使用条件");
            }
            order.addProperty("ticket", ticketId);
            price = String.format("%.2f", Math.max(0, Double.parseDouble(price) - Double.parseDouble(s(c, "value"))));
        }
        order.addProperty("billed", price);
        return price;
    }

    private void message(JsonObject u, String text) {
        u.getAsJsonArray("messages").add(obj("id", newId(), "message", text, "dateline", now(), "status", "0"));
    }

    private JsonObject orderMessage(JsonObject u, String id) {
        JsonObject m = find(u.getAsJsonArray("messages"), "id", id);
        if (m == null) {
            throw fail("消息不存在");
        }
        return m;
    }

    // ---- coupons ----

    private List<JsonObject> coupons(JsonObject u) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject c : list(db.getAsJsonArray("coupons"))) {
            if (s(c, "uid").equals(s(u, "uid"))) {
                mine.add(c);
            }
        }
        return mine;
    }

    private JsonObject coupon(JsonObject u, String id) {
        JsonObject c = find(db.getAsJsonArray("coupons"), "id", id);
        if (c == null || !s(c, "uid").equals(s(u, "uid"))) {
            throw fail("优惠券不存在");
        }
        return c;
    }

    private JsonObject anyCoupon(String id) {
        JsonObject c = find(db.getAsJsonArray("coupons"), "id", id);
        if (c == null) {
            throw fail("优惠券不存在");
        }
        return c;
    }

    private static boolean isConvert(JsonObject c) {
        return "4".equals(s(c, "type")) || "5".equals(s(c, "type"));
    }

    private static boolean usable(JsonObject c) {
        return !c.has("used") && s(c, "expire_time").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0;
    }

    /** A coupon with no course or package list applies to everything. */
    private static boolean appliesTo(JsonObject c, String courseId, String packageId) {
        JsonArray courses = c.getAsJsonArray("courses");
        JsonArray packages = c.getAsJsonArray("packages");
        if (courses.size() == 0 && packages.size() == 0) {
            return true;
        }
        return packageId != null ? packages.contains(new JsonPrimitive(packageId))
                : courses.contains(new JsonPrimitive(courseId));
    }

    /** Whether a coupon applies to one of an order's items and the order reaches its threshold. */
    private boolean fits(JsonObject c, JsonObject order) {
        if (!empty(s(c, "filter")) && Double.parseDouble(s(order, "price")) < Double.parseDouble(s(c, "filter"))) {
            return false;
        }
        for (JsonElement id : order.getAsJsonArray("items")) {
            boolean isPackage = find(db.getAsJsonArray("packages"), "id", id.getAsString()) != null;
            if (isPackage ? appliesTo(c, null, id.getAsString()) : appliesTo(c, id.getAsString(), null)) {
                return true;
            }
        }
        return false;
    }

    /** The courses a coupon can be exchanged for: its own and those of its packages. */
    private List<String> covered(JsonObject c) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject course : list(db.getAsJsonArray("courses"))) {
            if (appliesTo(c, s(course, "id"), null)) {
                ids.add(s(course, "id"));
            }
        }
        for (JsonObject pkg : list(db.getAsJsonArray("packages"))) {
            if (c.getAsJsonArray("packages").contains(new JsonPrimitive(s(pkg, "id")))) {
                for (JsonElement cid : pkg.getAsJsonArray("courses")) {
                    ids.add(cid.getAsString());
                }
            }
        }
        return ids;
    }

    private JsonObject usableCoupons(JsonObject u, String orderId) {
        JsonObject order = empty(orderId) ? null : order(u, orderId);
        JsonArray convert = new JsonArray();
        JsonArray reduction = new JsonArray();
        for (JsonObject c : coupons(u)) {
            if (usable(c)) {
                JsonObject item = obj("id", s(c, "id"), "name", s(c, "name"), "type", s(c, "type"),
                        "type_name", s(c, "type_name"), "expire_time", s(c, "expire_time"),
                        "usable", order == null || fits(c, order) ? 1 : 0);
                if (isConvert(c)) {
                    convert.add(item);
                } else {
                    item.addProperty("value", s(c, "value"));
                    reduction.add(item);
                }
            }
        }
        return obj("convert", convert, "reduction", reduction);
    }

    /**
     * Exchanges a convert coupon: courseId -1 takes every course it covers, an order id the
     * order's courses it covers, else that one course. The coupon is then used up.
     */
    private void exchange(JsonObject u, String ticketId, String courseId) {
        JsonObject c = coupon(u, ticketId);
        if (!isConvert(c)) {
            throw fail("该券不是兑换券");
        }
        if (!usable(c)) {
            throw fail(c.has("used") ? "该兑换券已使用" : "该兑换券已过期");
        }
        List<String> covered = covered(c);
        List<String> targets = new ArrayList<String>();
        JsonObject order = find(db.getAsJsonArray("orders"), "id", courseId);
        if ("-1".equals(courseId)) {
            targets.addAll(covered);
        } else if (order != null && s(order, "uid").equals(s(u, "uid"))) {
            for (JsonElement cid : order.getAsJsonArray("courses")) {
                if (covered.contains(cid.getAsString())) {
                    targets.add(cid.getAsString());
                }
            }
        } else if (covered.contains(s(course(courseId), "id"))) {
            targets.add(courseId);
        }
        if (targets.isEmpty()) {
            throw fail("该兑换券不能兑换此课程");
        }
        for (String cid : targets) {
            grant(u, cid);
        }
        c.addProperty("used", true);
    }

    private void grant(JsonObject u, String courseId) {
        if (!owns(u, courseId)) {
            u.getAsJsonObject("owned").addProperty(courseId, today() + 365);
        }
        u.getAsJsonArray("cart").remove(new JsonPrimitive(courseId));
    }

    // ---- AI practice ----

    private JsonObject aiModule(String moduleId) {
        for (JsonObject subject : list(db.getAsJsonObject("ai").getAsJsonArray("subjects"))) {
            JsonObject module = find(subject.getAsJsonArray("modules"), "id", moduleId);
            if (module != null) {
                return module;
            }
        }
        return null;
    }

    /** The subject and module of an AI module id. */
    private JsonObject aiChoice(String moduleId) {
        for (JsonObject subject : list(db.getAsJsonObject("ai").getAsJsonArray("subjects"))) {
            JsonObject module = find(subject.getAsJsonArray("modules"), "id", moduleId);
            if (module != null) {
                return obj("subject", obj("id", s(subject, "id"), "name", s(subject, "name")), "module", module);
            }
        }
        throw fail("未知模块 " + moduleId);
    }

    private static String level(int score) {
        return score >= 90 ? "5" : score >= 75 ? "4" : score >= 60 ? "3" : score >= 40 ? "2" : "1";
    }

    private JsonObject assess(int score) {
        JsonArray texts = db.getAsJsonObject("ai").getAsJsonArray("assess");
        return obj("content", texts.get(Integer.parseInt(level(score)) - 1).getAsString(), "author", "AI学习助手");
    }

    private JsonObject aiResult(JsonObject u, String qsId) {
        JsonArray results = u.getAsJsonArray("aiResults");
        JsonObject r = find(results, "qs_id", qsId);
        if (r == null) {
            throw fail("练习记录不存在");
        }
        JsonObject choice = aiChoice(s(r, "module"));
        int score = i(r, "score");
        JsonArray qset = new JsonArray();
        for (JsonElement get : r.getAsJsonArray("q_set")) {
            qset.add(obj("get", get.getAsString()));
        }
        // the courses of the practised subject (an AI subject's id is its courses' sid)
        JsonArray suggest = new JsonArray();
        for (JsonObject c : list(db.getAsJsonArray("courses"))) {
            if (s(c, "sid").equals(s(choice.getAsJsonObject("subject"), "id"))) {
                suggest.add(obj("id", s(c, "id"), "pic_url", s(c, "pic_url"), "title", s(c, "title")));
            }
        }
        return obj("first", results.get(0) == r ? 1 : 0,
                "record", obj("subject", s(choice.getAsJsonObject("subject"), "name"),
                        "module", s(choice.getAsJsonObject("module"), "name"), "score", String.valueOf(score),
                        "level", level(score)),
                "q_set", qset, "assess", assess(score), "suggest", suggest);
    }

    /** Per subject practised, each module's practice count and average score. */
    private JsonObject aiReport(JsonObject u) {
        JsonArray groups = new JsonArray();
        int total = 0;
        List<JsonObject> results = list(u.getAsJsonArray("aiResults"));
        for (JsonObject subject : list(db.getAsJsonObject("ai").getAsJsonArray("subjects"))) {
            JsonArray modules = new JsonArray();
            boolean practised = false;
            for (JsonObject m : list(subject.getAsJsonArray("modules"))) {
                JsonObject stats = moduleStats(u, m);
                practised |= i(stats, "number") > 0;
                modules.add(stats);
            }
            if (practised) {
                groups.add(obj("name", s(subject, "name"), "module", modules));
            }
        }
        for (JsonObject r : results) {
            total += i(r, "score");
        }
        return obj("module", u.has("aiModule") ? aiChoice(s(u, "aiModule")) : null,
                "assess", results.isEmpty() ? null : assess(total / results.size()), "result", groups);
    }

    /** A module's practised questions and average score. */
    private JsonObject moduleStats(JsonObject u, JsonObject module) {
        int questions = 0;
        int sets = 0;
        int sum = 0;
        for (JsonObject r : list(u.getAsJsonArray("aiResults"))) {
            if (s(r, "module").equals(s(module, "id"))) {
                questions += i(r, "questions");
                sets++;
                sum += i(r, "score");
            }
        }
        return obj("name", s(module, "name"), "number", questions, "rate", (sets == 0 ? 0 : sum / sets) + "%");
    }

    // ---- lookups ----

    private JsonObject userOf(String token) {
        if (empty(token)) {
            return null;
        }
        for (JsonObject u : list(db.getAsJsonArray("users"))) {
            if (u.getAsJsonArray("tokens").contains(new JsonPrimitive(token))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject login(JsonObject user) {
        if (user == null) {
            throw new ApiError(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    private JsonObject userByPhone(String phone) {
        return find(db.getAsJsonArray("users"), "phone", phone);
    }

    private static boolean owns(JsonObject u, String courseId) {
        return u.getAsJsonObject("owned").has(courseId);
    }

    private JsonObject course(String id) {
        JsonObject c = find(db.getAsJsonArray("courses"), "id", id);
        if (c == null) {
            throw fail("课程不存在");
        }
        return c;
    }

    private JsonObject pkg(String id) {
        JsonObject pkg = find(db.getAsJsonArray("packages"), "id", id);
        if (pkg == null) {
            throw fail("套餐不存在");
        }
        return pkg;
    }

    /** A course or a package. */
    private JsonObject item(String id) {
        JsonObject pkg = find(db.getAsJsonArray("packages"), "id", id);
        return pkg != null ? pkg : course(id);
    }

    private JsonObject courseOfVideo(String vid) {
        for (JsonObject c : list(db.getAsJsonArray("courses"))) {
            if (find(c.getAsJsonArray("videos"), "vid", vid) != null) {
                return c;
            }
        }
        throw fail("视频不存在");
    }

    private JsonObject video(String vid) {
        return find(courseOfVideo(vid).getAsJsonArray("videos"), "vid", vid);
    }

    private JsonObject findVideo(String vid) {
        for (JsonObject c : list(db.getAsJsonArray("courses"))) {
            JsonObject v = find(c.getAsJsonArray("videos"), "vid", vid);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The question bank of a video, a course (its videos') or an AI module; empty when it has none. */
    private JsonArray questions(String key) {
        JsonElement q = key == null ? null : db.getAsJsonObject("questions").get(key);
        JsonObject course = q == null && key != null ? find(db.getAsJsonArray("courses"), "id", key) : null;
        if (course != null) {
            JsonArray all = new JsonArray();
            for (JsonObject v : list(course.getAsJsonArray("videos"))) {
                all.addAll(questions(s(v, "vid")));
            }
            return all;
        }
        return q == null ? new JsonArray() : q.getAsJsonArray();
    }

    private int questionNum(JsonObject course) {
        int n = 0;
        for (JsonObject v : list(course.getAsJsonArray("videos"))) {
            n += questions(s(v, "vid")).size();
        }
        return n;
    }

    /** Questions done in a course's video exercises. */
    private static int questionsDone(JsonObject u, JsonObject course) {
        int n = 0;
        for (JsonObject v : list(course.getAsJsonArray("videos"))) {
            JsonObject done = u == null ? null : u.getAsJsonObject("exercises").getAsJsonObject(s(v, "vid"));
            n += done == null ? 0 : i(done, "done");
        }
        return n;
    }

    // ---- helpers ----

    private static ApiError fail(String msg) {
        return new ApiError(BAD_INPUT, msg);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (empty(v) || v.trim().isEmpty()) {
            throw fail("缺少参数 " + key);
        }
        return v;
    }

    private static int num(Map<String, String> p, String key) {
        return Integer.parseInt(need(p, key).trim());
    }

    private static String phone(Map<String, String> p) {
        String phone = need(p, "phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return phone;
    }

    private static String password(Map<String, String> p, String key) {
        String pw = need(p, key);
        if (pw.length() < 6) {
            throw fail("密码至少6位");
        }
        return pw;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private String sign(String... parts) {
        try {
            StringBuilder text = new StringBuilder(s(db, "signKey"));
            for (String part : parts) {
                text.append('&').append(part);
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : a) {
            l.add(e.isJsonObject() ? e.getAsJsonObject() : null);
        }
        return l;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject first(JsonArray a) {
        return a.size() == 0 ? null : a.get(0).getAsJsonObject();
    }

    private static JsonArray reverse(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int n = a.size() - 1; n >= 0; n--) {
            r.add(a.get(n));
        }
        return r;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            throw fail("分页参数错误");
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A JSON object from key/value pairs. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            Object v = kv[n + 1];
            o.add((String) kv[n], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }
}
