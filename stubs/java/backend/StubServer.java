package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (shared/API.md), which can't be had. An in-memory store,
 * loaded from stubs/backend.json at start (catalog, one sample account with orders), that does
 * the work of each request on 127.0.0.1. The SMS gateway's stand-in prints each code on the
 * console. Start: {@code main [port]}; the app finds it through the system property lollipop.host.
 */
public class StubServer implements HttpHandler {

    private static final String CELL = "(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}";
    private static StubServer instance;

    private final HttpServer server;
    private final Random random = new Random();
    private JSONObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private int nextId;

    /** A failed request: its status and plain-text message. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lollipop/", this);
        reset();
        server.start();
    }

    /** Starts the one server of this process (port 0: any free port), or returns it. */
    public static synchronized StubServer start(int port) throws IOException {
        if (instance == null) {
            instance = new StubServer(port);
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + stub.host() + " (run the app with -Dlollipop.host=" + stub.host() + ")");
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Loads the data file afresh and forgets tokens, codes and uploads. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.data", "stubs/backend.json"))),
                StandardCharsets.UTF_8), Feature.OrderedField);
        tokens.clear();
        smsCodes.clear();
        uploads.clear();
        hits.clear();
        nextId = 10000;
    }

    /** How many requests this path had since the last reset. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The last code sent to this phone, as the SMS gateway would show it. */
    public synchronized String smsCode(String cellphone) {
        return smsCodes.get(cellphone);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String[] path = exchange.getRequestURI().getPath().substring("/lollipop/".length()).split("/");
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/lollipop/pic/";
            Object answer;
            synchronized (this) {
                hits.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
                answer = route(exchange.getRequestMethod(), path, body, exchange.getRequestHeaders().getFirst("Content-Type"), base);
            }
            if (answer instanceof byte[]) {
                type = "image/png";
                reply = (byte[]) answer;
            } else if (answer instanceof Html) {
                type = "text/html;charset=UTF-8";
                reply = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
            } else {
                reply = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal e) {
            status = e.status;
            type = "text/plain;charset=UTF-8";
            reply = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            type = "text/plain;charset=UTF-8";
            reply = "请求有误".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private Object route(String method, String[] p, byte[] body, String contentType, String base) {
        JSONObject form = body.length > 0 && contentType != null && contentType.startsWith("application/json")
                ? JSON.parseObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        String resource = p[0];
        if (resource.equals("pic") && p.length == 2) {
            byte[] upload = uploads.get(p[1]);
            return upload != null ? upload : picture(p[1]);
        }
        if (resource.equals("sms")) {
            return sms(form.getString("cellphone"));
        }
        if (resource.equals("index")) {
            JSONObject index = new JSONObject(new LinkedHashMap<>());
            index.put("hot", base + "topic-hot");
            index.put("newSales", base + "topic-new");
            index.put("daily", base + "topic-daily");
            index.put("banner", banner(base));
            return index;
        }
        if (resource.equals("topic") && p.length == 2) {
            JSONArray goods = new JSONArray();
            for (JSONObject good : goods()) {
                JSONArray topics = good.getJSONArray("topics");
                if (topics != null && topics.contains(p[1])) {
                    goods.add(goodInfo(good, base));
                }
            }
            JSONObject topic = new JSONObject();
            topic.put("banner", banner(base));
            topic.put("goods", goods);
            return topic;
        }
        if (resource.equals("goodInfo")) {
            return goodInfoRoute(p, base);
        }
        if (resource.equals("appUser")) {
            return appUser(method, p, form, body, contentType, base);
        }
        // everything below needs a signed-in user: .../{userId}/{token}/...
        int at = resource.equals("orderInfo") && p.length > 3 ? 2 : 1;
        JSONObject user = user(p, at);
        String[] rest = Arrays.copyOfRange(p, at + 2, p.length);
        if (resource.equals("consignee")) {
            return consignee(method, user, rest, form);
        }
        if (resource.equals("shoppingcart")) {
            return cart(method, user, rest, base);
        }
        if (resource.equals("orderInfo")) {
            return orders(at == 2 ? p[1] : "", user, rest, form, base);
        }
        throw new Refusal(404, "接口不存在");
    }

    // ---- catalog ----

    private List<JSONObject> goods() {
        return data.getJSONArray("goods").toJavaList(JSONObject.class);
    }

    private JSONObject good(String goodId) {
        for (JSONObject good : goods()) {
            if (good.getString("goodId").equals(goodId)) {
                return good;
            }
        }
        throw new Refusal(404, "商品不存在");
    }

    private static JSONObject goodInfo(JSONObject good, String base) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("goodId", good.getString("goodId"));
        info.put("title", good.getString("title"));
        info.put("price", good.getBigDecimal("price"));
        info.put("pictureUrl", base + "good-" + good.getString("goodId"));
        return info;
    }

    private static List<String> banner(String base) {
        List<String> banner = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            banner.add(base + "banner-" + i);
        }
        return banner;
    }

    private Object goodInfoRoute(String[] p, String base) {
        if (p.length == 2 && p[1].equals("category")) {
            JSONArray categories = new JSONArray();
            for (JSONObject cat : data.getJSONArray("categories").toJavaList(JSONObject.class)) {
                JSONObject ro = new JSONObject(new LinkedHashMap<>());
                ro.put("goodCatId", cat.getString("goodCatId"));
                ro.put("picUrl", base + "cat-" + cat.getString("goodCatId"));
                JSONArray children = new JSONArray();
                for (JSONObject child : cat.getJSONArray("children").toJavaList(JSONObject.class)) {
                    JSONObject sub = new JSONObject(new LinkedHashMap<>());
                    sub.put("goodCatId", child.getString("goodCatId"));
                    sub.put("title", child.getString("title"));
                    sub.put("picUrl", base + "cat-" + child.getString("goodCatId"));
                    children.add(sub);
                }
                ro.put("children", children);
                categories.add(ro);
            }
            return categories;
        }
        if (p.length == 2) {
            return goodInfo(good(p[1]), base);
        }
        if (p.length == 3 && p[1].equals("goodDetail")) {
            JSONObject good = good(p[2]);
            return new Html("<html><body><h3>" + good.getString("title") + "</h3><p>¥" + good.getString("price")
                    + "</p><img src=\"" + base + "good-" + good.getString("goodId") + "\" width=\"100%\"/></body></html>");
        }
        if (p.length == 3 && p[1].equals("goodParams")) {
            JSONObject params = good(p[2]).getJSONObject("params");
            JSONObject ro = new JSONObject();
            ro.put("paramCategorys", params == null ? new ArrayList<>() : new ArrayList<>(params.keySet()));
            ro.put("paramDetails", params == null ? new ArrayList<>() : new ArrayList<>(params.values()));
            return ro;
        }
        if (p.length == 6) {
            // {catId}/{default, saleCount or price}/{desc}/{offset}/{size}
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject good : goods()) {
                if (good.getString("catId").equals(p[1])) {
                    list.add(good);
                }
            }
            Comparator<JSONObject> order = p[2].equals("price") ? Comparator.comparing(g -> g.getBigDecimal("price"))
                    : p[2].equals("saleCount") ? Comparator.comparing(g -> g.getInteger("saleCount"))
                    : Comparator.comparing(g -> g.getString("goodId"));
            list.sort(Boolean.parseBoolean(p[3]) ? order.reversed() : order);
            int offset = Integer.parseInt(p[4]), size = Integer.parseInt(p[5]);
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(list.size(), offset + size); i++) {
                page.add(goodInfo(list.get(i), base));
            }
            JSONObject paging = new JSONObject();
            paging.put("totalNum", list.size());
            JSONObject result = new JSONObject();
            result.put("pagingParam", paging);
            result.put("result", page);
            return result;
        }
        throw new Refusal(404, "接口不存在");
    }

    // ---- accounts ----

    private JSONObject userByPhone(String cellphone) {
        for (JSONObject user : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            if (user.getString("cellphone").equals(cellphone)) {
                return user;
            }
        }
        return null;
    }

    /** The user named by p[at] whose token is p[at + 1]; 401 otherwise. */
    private JSONObject user(String[] p, int at) {
        if (p.length < at + 2 || !p[at].equals(tokens.get(p[at + 1]))) {
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        for (JSONObject user : data.getJSONArray("users").toJavaList(JSONObject.class)) {
            if (user.getString("id").equals(p[at])) {
                return user;
            }
        }
        throw new Refusal(401, "登录已失效，请重新登录");
    }

    private Object sms(String cellphone) {
        if (cellphone == null || !cellphone.matches(CELL)) {
            throw new Refusal(400, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(cellphone, code);
        System.out.println("[sms] " + cellphone + ": " + code);
        return "短信已发送";
    }

    private void checkCode(String cellphone, String code) {
        if (code == null || !code.equals(smsCodes.get(cellphone))) {
            throw new Refusal(400, "验证码错误");
        }
        smsCodes.remove(cellphone);
    }

    private static boolean blank(String... values) {
        for (String value : values) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private Object appUser(String method, String[] p, JSONObject form, byte[] body, String contentType, String base) {
        String action = p.length > 1 ? p[1] : "";
        String cellphone = form.getString("cellphone");
        if (action.equals("register")) {
            if (blank(cellphone, form.getString("verifyCode"), form.getString("password"))) {
                throw new Refusal(400, "请填写手机号码、验证码和密码");
            }
            if (userByPhone(cellphone) != null) {
                throw new Refusal(400, "该手机号码已注册");
            }
            checkCode(cellphone, form.getString("verifyCode"));
            JSONObject user = new JSONObject();
            user.put("id", String.valueOf(nextId++));
            user.put("cellphone", cellphone);
            user.put("password", form.getString("password"));
            user.put("nickName", "");
            user.put("memberLevel", "普通会员");
            user.put("addresses", new JSONArray());
            user.put("cart", new JSONArray());
            user.put("orders", new JSONArray());
            data.getJSONArray("users").add(user);
            return "注册成功";
        }
        if (action.equals("login")) {
            JSONObject user = userByPhone(cellphone);
            if (user == null || !user.getString("password").equals(form.getString("password"))) {
                throw new Refusal(400, "手机号码或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.getString("id"));
            JSONObject info = new JSONObject(new LinkedHashMap<>());
            info.put("id", user.getString("id"));
            info.put("token", token);
            info.put("nickName", user.getString("nickName"));
            info.put("portraitUrl", user.containsKey("portrait") ? base + user.getString("portrait") : "");
            info.put("memberLevel", user.getString("memberLevel"));
            return info;
        }
        if (action.equals("retrievePasswd")) {
            String password = form.getString("newPassword");
            if (blank(password) || !password.equals(form.getString("newPassword2"))) {
                throw new Refusal(400, "两次输入的密码不一致");
            }
            JSONObject user = userByPhone(cellphone);
            if (user == null) {
                throw new Refusal(400, "该手机号码未注册");
            }
            checkCode(cellphone, form.getString("verifyCode"));
            user.put("password", password);
            return "密码设置成功";
        }
        JSONObject user = user(p, 2);
        if (action.equals("logout")) {
            tokens.remove(p[3]);
            return "退出成功";
        }
        if (action.equals("nickName") && method.equals("POST")) {
            user.put("nickName", form.getString("nickName"));
            return "修改成功";
        }
        if (action.equals("portrait") && method.equals("POST")) {
            String key = "portrait-" + user.getString("id") + "-" + nextId++;
            uploads.put(key, filePart(body, contentType));
            user.put("portrait", key);
            JSONObject picPath = new JSONObject();
            picPath.put("portraitUrl", base + key);
            return picPath;
        }
        throw new Refusal(404, "接口不存在");
    }

    /** The bytes of the multipart part that carries a filename. */
    private static byte[] filePart(byte[] body, String contentType) {
        byte[] boundary = ("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        if (part < 0) {
            throw new Refusal(400, "没有上传图片");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    // ---- addresses, cart, orders ----

    private Object consignee(String method, JSONObject user, String[] rest, JSONObject form) {
        JSONArray addresses = user.getJSONArray("addresses");
        if (method.equals("GET") && rest.length == 0) {
            return addresses;
        }
        JSONObject address = null;
        if (rest.length == 1) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.getJSONObject(i).getString("id").equals(rest[0])) {
                    address = addresses.getJSONObject(i);
                }
            }
            if (address == null) {
                throw new Refusal(404, "收货地址不存在");
            }
            if (method.equals("DELETE")) {
                addresses.remove(address);
                return "删除成功";
            }
        }
        if (method.equals("PUT") && rest.length == 0 || method.equals("POST") && address != null) {
            String[] fields = {"name", "cellphone", "prov", "city", "address"};
            for (String field : fields) {
                if (blank(form.getString(field))) {
                    throw new Refusal(400, "请填写完整的收货地址");
                }
            }
            if (address == null) {
                address = new JSONObject(new LinkedHashMap<>());
                address.put("id", String.valueOf(nextId++));
                addresses.add(address);
            }
            for (String field : fields) {
                address.put(field, form.getString(field));
            }
            boolean isDefault = Boolean.parseBoolean(form.getString("isDefault"));
            if (isDefault) {
                for (int i = 0; i < addresses.size(); i++) {
                    addresses.getJSONObject(i).put("isDefault", false);
                }
            }
            address.put("isDefault", isDefault);
            return "保存成功";
        }
        throw new Refusal(404, "接口不存在");
    }

    private Object cart(String method, JSONObject user, String[] rest, String base) {
        JSONArray cart = user.getJSONArray("cart");
        if (method.equals("PUT") && rest.length == 1) {
            good(rest[0]);
            for (int i = 0; i < cart.size(); i++) {
                if (cart.getJSONObject(i).getString("goodId").equals(rest[0])) {
                    cart.getJSONObject(i).put("goodCount", cart.getJSONObject(i).getIntValue("goodCount") + 1);
                    return "添加成功";
                }
            }
            JSONObject item = new JSONObject();
            item.put("goodId", rest[0]);
            item.put("goodCount", 1);
            cart.add(item);
            return "添加成功";
        }
        // grouped under the title of the good's sub-category
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (int i = 0; i < cart.size(); i++) {
            JSONObject good = good(cart.getJSONObject(i).getString("goodId"));
            JSONObject item = new JSONObject();
            item.put("goodInfo", goodInfo(good, base));
            item.put("goodCount", cart.getJSONObject(i).getInteger("goodCount"));
            groups.computeIfAbsent(categoryTitle(good.getString("catId")), k -> new JSONArray()).add(item);
        }
        JSONArray answer = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject ro = new JSONObject();
            ro.put("goodName", group.getKey());
            ro.put("goods", group.getValue());
            answer.add(ro);
        }
        return answer;
    }

    private String categoryTitle(String catId) {
        for (JSONObject cat : data.getJSONArray("categories").toJavaList(JSONObject.class)) {
            for (JSONObject child : cat.getJSONArray("children").toJavaList(JSONObject.class)) {
                if (child.getString("goodCatId").equals(catId)) {
                    return child.getString("title");
                }
            }
        }
        return "";
    }

    private Object orders(String action, JSONObject user, String[] rest, JSONObject form, String base) {
        JSONArray orders = user.getJSONArray("orders");
        Map<String, String> lists = new HashMap<>();
        lists.put("", null);
        lists.put("waitingPay", "待付款");
        lists.put("waitingRecieve", "待收货");
        lists.put("waitingEvaluation", "待评价");
        if (rest.length == 0 && lists.containsKey(action)) {
            JSONArray answer = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (lists.get(action) == null || lists.get(action).equals(order.getString("orderStep"))) {
                    answer.add(orderInfo(order, base));
                }
            }
            return answer;
        }
        JSONObject order = null;
        for (int i = 0; rest.length == 1 && i < orders.size(); i++) {
            if (orders.getJSONObject(i).getString("id").equals(rest[0])) {
                order = orders.getJSONObject(i);
            }
        }
        if (order == null) {
            throw new Refusal(404, "订单不存在");
        }
        String step = order.getString("orderStep");
        if (action.equals("recieve")) {
            if (!step.equals("待收货")) {
                throw new Refusal(400, "该订单不在待收货状态");
            }
            order.put("orderStep", "待评价");
            return "确认收货成功";
        }
        if (action.equals("extend")) {
            if (!step.equals("待收货")) {
                throw new Refusal(400, "该订单不在待收货状态");
            }
            if (order.getBooleanValue("extended")) {
                throw new Refusal(400, "每个订单只能延长一次收货时间");
            }
            order.put("extended", true);
            return "延长收货成功";
        }
        if (action.equals("evaluation")) {
            if (!step.equals("待评价")) {
                throw new Refusal(400, "该订单不在待评价状态");
            }
            String[] marks = {"descpMatch", "servceAttitude", "shippingSpeed"};
            for (String mark : marks) {
                Integer value = form.getInteger(mark);
                if (value == null || value < 1 || value > 5) {
                    throw new Refusal(400, "请为每一项打分（1到5星）");
                }
            }
            for (String mark : marks) {
                order.put(mark, form.getInteger(mark));
            }
            order.put("orderStep", "已完成");
            return "评价成功";
        }
        if (action.equals("logistics")) {
            StringBuilder html = new StringBuilder("<html><body><h3>订单" + order.getString("id") + "物流信息</h3><ul>");
            html.append("<li>卖家已发货</li>");
            if (!step.equals("待付款")) {
                html.append("<li>快件运输中</li>");
            }
            if (step.equals("待评价") || step.equals("已完成")) {
                html.append("<li>已签收</li>");
            }
            return new Html(html.append("</ul></body></html>").toString());
        }
        throw new Refusal(404, "接口不存在");
    }

    private JSONObject orderInfo(JSONObject order, String base) {
        JSONObject good = good(order.getString("goodId"));
        int count = order.getIntValue("goodCount");
        BigDecimal goodTotal = good.getBigDecimal("price").multiply(new BigDecimal(count));
        BigDecimal fee = data.getBigDecimal("deliverFee");
        String step = order.getString("orderStep");
        JSONObject ro = new JSONObject(new LinkedHashMap<>());
        ro.put("id", order.getString("id"));
        ro.put("goodInfo", goodInfo(good, base));
        ro.put("goodCount", count);
        ro.put("orderStatus", step.equals("待付款") ? "等待买家付款" : step.equals("待收货") ? "卖家已发货"
                : step.equals("待评价") ? "交易成功，待评价" : "交易完成");
        ro.put("goodTotalMoney", goodTotal);
        ro.put("deliverFee", fee);
        ro.put("totalMoney", goodTotal.add(fee));
        ro.put("moneySummary", "共" + count + "件商品 合计：¥" + goodTotal.add(fee) + "（含运费¥" + fee + "）");
        ro.put("orderStep", step);
        return ro;
    }

    /**
     * A small PNG of one light colour, chosen by the picture's name: the golden ratio spreads names
     * whose hash codes lie close together far apart on the colour circle.
     */
    private static byte[] picture(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        double hue = name.hashCode() * 0.6180339887;
        Color color = Color.getHSBColor((float) (hue - Math.floor(hue)), 0.5f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
