// Stand-in for the app's backend server, for tests and local runs: its state and the answers of the
// API requests of ref/api.md (agents, catalogue, number pool, favourites, orders, commission,
// consultation, keywords, promotions, QR image). State lives in memory, seeded from seed.txt;
// uploaded pictures go to a temporary directory. All requests are served under one lock.
package stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Backend {

    static final int PAGE_SIZE = 5;
    static final String SUBMITTED = "已提交", TO_SUBMIT = "待提交", TO_UPLOAD = "待上传";

    /** One answer: a JSON envelope, or an image for the QR request. */
    static final class Reply {
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] body;
        String setCookie;
    }

    private final Map<String, String> keywords = new HashMap<String, String>();
    private final List<Map<String, String>> agents = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> products = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> plans = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> numbers = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> handsets = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> promotions = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    private final Map<String, String> numberHolders = new HashMap<String, String>(); // numberId -> agentId
    private final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> code
    private final Map<String, String> sessions = new HashMap<String, String>(); // token -> agentId
    private final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
    private final Map<String, String> consultOwners = new LinkedHashMap<String, String>(); // consultId -> agentId
    private final Map<String, List<Map<String, String>>> consultMessages = new HashMap<String, List<Map<String, String>>>();
    private final SecureRandom random = new SecureRandom();
    private final File uploadDir;
    private int nextOrderId = 10001, nextConsultId = 1, nextAnswerId = 1;

    Backend(File seed) throws IOException {
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(" \\| ");
            Map<String, String> rec = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) {
                    rec.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim().replace("\\n", "\n"));
                }
            }
            String kind = parts[0].trim();
            if ("keyword".equals(kind)) {
                keywords.put(rec.get("key"), rec.get("value"));
            } else if ("agent".equals(kind)) {
                agents.add(rec);
            } else if ("product".equals(kind)) {
                products.add(rec);
            } else if ("plan".equals(kind)) {
                plans.add(rec);
            } else if ("number".equals(kind)) {
                numbers.add(rec);
            } else if ("handset".equals(kind)) {
                handsets.add(rec);
            } else if ("promotion".equals(kind)) {
                promotions.add(rec);
            } else {
                throw new IOException("unknown seed record: " + line);
            }
        }
        uploadDir = Files.createTempDirectory("stub-uploads").toFile();
    }

    /** Where an uploaded picture lives, for http://www.platform.example/file/<path>. */
    File uploadedFile(String path) {
        return new File(uploadDir, path);
    }

    void dispose() {
        File[] dirs = uploadDir.listFiles();
        for (File d : dirs == null ? new File[0] : dirs) {
            File[] files = d.listFiles();
            for (File f : files == null ? new File[0] : files) {
                f.delete();
            }
            d.delete();
        }
        uploadDir.delete();
    }

    synchronized Reply handle(String path, Map<String, String> p, byte[] upload, List<String> cookies)
            throws IOException {
        if ("mobile/product/product-show.action".equals(path)) return productList(p);
        if ("mobile/sms-code.action".equals(path)) return smsCode(p);
        if ("mobile/login-process.action".equals(path)) return login(p);
        if ("mobile/number/get-number.action".equals(path)) return numberList(p);
        if ("mobile/number/opt-number.action".equals(path)) return occupyNumber(p);
        if ("mobile/product/product-findy.action".equals(path)) return productInfos(p);
        if ("mobile/product/product-fee.action".equals(path)) return productPlans(p);
        if ("mobile/insert-bean.action".equals(path)) return register(p);
        if ("mobile/order/order-save.action".equals(path)) return saveOrder(p);
        if ("mobile/agent/favorite-save.action".equals(path)) return saveFavourite(p);
        if ("mobile/agent/favorite-show.action".equals(path)) return favouriteList(p);
        if ("mobile/order/order-show.action".equals(path)) return orderList(p);
        if ("mobile/user/all-order-bonus.action".equals(path)) return bonusList(p, false);
        if ("mobile/user/order-bonus.action".equals(path)) return bonusList(p, true);
        if ("mobile/order/order-create.action".equals(path)) return createPhotoOrder(p);
        if ("mobile/order/upload-file.action".equals(path)) return uploadPicture(p, upload);
        if ("mobile/order/order-detial.action".equals(path)) return orderDetail(p);
        if ("mobile/user/data-statistics.action".equals(path)) return statistics(p);
        if ("mobile/user/best-selling.action".equals(path)) return hotSelling();
        if ("mobile/user/agent-ranking.action".equals(path)) return ranking();
        if ("mobile/qrcode/create-qrcode.action".equals(path)) return qrCode(p);
        if ("mobile/agent/favorite-cancel.action".equals(path)) return cancelFavourite(p);
        if ("mobile/order/order-submit.action".equals(path)) return changeOrderStatus(p);
        if ("mobile/user/consult-create.action".equals(path)) return createConsult(p);
        if ("mobile/user/consult-answer-show.action".equals(path)) return showConsult(p);
        if ("mobile/user/consult-add.action".equals(path)) return addConsult(p);
        if ("mobile/agent/promotion-show.action".equals(path)) return promotionList();
        if ("mobile/util/get-keyword.action".equals(path)) return keyword(p);
        if ("mobile/user/edit-user-info.action".equals(path)) return editUserInfo(p);
        if ("mobile/product/product-by-code.action".equals(path)) return productByCode(p);
        if ("mobile/qrcode/qrcode-order2-mini189.action".equals(path)) return handOnOrder(p);
        if ("mobile/order/broadband/order-submit.action".equals(path)) return renewalOrder(p, cookies);
        if ("mobile/qrcode/qrget-mobile-phone.action".equals(path)) return phoneNames(p);
        Reply r = fail("未知的接口: " + path);
        r.status = 404;
        return r;
    }

    // ---- agents ----

    private Reply smsCode(Map<String, String> p) {
        String phone = v(p, "phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return ok("验证码已发送至" + phone + "：" + code, null);
    }

    private Reply login(Map<String, String> p) {
        String phone = v(p, "mobilePhone"), password = v(p, "password");
        if (phone.isEmpty() || password.isEmpty()) {
            return fail("手机号码和密码不能为空");
        }
        Map<String, String> a = find(agents, "mobilePhone", phone);
        if (a == null || !password.equals(a.get("password"))) {
            return fail("用户名或密码错误");
        }
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        sessions.put(token, a.get("agentId"));
        Reply r = ok("登录成功", userInfo(a));
        r.setCookie = "REMEMBER_ME_COOKIE=" + token + "; Path=/";
        return r;
    }

    private Map<String, Object> userInfo(Map<String, String> a) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("agentId", Long.valueOf(a.get("agentId")));
        for (String k : new String[] {"agentLevel", "agentName", "agentNumber", "agentUserName", "bankName",
                "bankAccount", "createTime", "idNumber", "mobilePhone"}) {
            m.put(k, s(a.get(k)));
        }
        m.put("percentages", Double.valueOf(a.get("percentages")));
        for (String k : new String[] {"status", "subAgentSn", "businessLicence", "recommendCode", "lzNumber"}) {
            m.put(k, s(a.get(k)));
        }
        return m;
    }

    private Reply register(Map<String, String> p) {
        String phone = v(p, "mobilePhone"), name = v(p, "agentName");
        if ("true".equalsIgnoreCase(v(p, "check"))) {
            if (name.isEmpty() && phone.isEmpty()) {
                return fail("请输入渠道名称");
            }
            if (!name.isEmpty() && find(agents, "agentName", name) != null) {
                return fail("该名称已被注册");
            }
            if (!phone.isEmpty() && find(agents, "mobilePhone", phone) != null) {
                return fail("该手机号码已被注册");
            }
            return ok(name.isEmpty() ? "该手机号码可以使用" : "该名称可以使用", null);
        }
        String password = v(p, "agentPassword"), code = v(p, "smsCode"), recommend = v(p, "number");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        if (name.isEmpty()) {
            return fail("用户名不能为空");
        }
        if (password.length() < 6) {
            return fail("密码不能少于6位");
        }
        if (v(p, "idNumber").isEmpty()) {
            return fail("身份证号码不能为空");
        }
        if (find(agents, "mobilePhone", phone) != null) {
            return fail("该手机号码已被注册");
        }
        if (find(agents, "agentName", name) != null) {
            return fail("该名称已被注册");
        }
        Map<String, String> recommender = find(agents, "recommendCode", recommend);
        if (recommender == null && !recommend.isEmpty()) {
            recommender = find(agents, "agentNumber", recommend);
        }
        if (recommender == null) {
            return fail("推荐码不存在");
        }
        if (!code.isEmpty() && !code.equals(smsCodes.get(phone))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        int id = 0;
        for (Map<String, String> a : agents) {
            id = Math.max(id, Integer.parseInt(a.get("agentId")));
        }
        id++;
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("agentId", String.valueOf(id));
        a.put("mobilePhone", phone);
        a.put("password", password);
        a.put("agentName", name);
        a.put("agentUserName", v(p, "userName"));
        a.put("agentLevel", "2");
        a.put("agentNumber", String.format("A%04d", id));
        a.put("bankName", v(p, "bankName"));
        a.put("bankAccount", v(p, "bankAccount"));
        a.put("idNumber", v(p, "idNumber"));
        a.put("percentages", "0.05");
        a.put("status", "1");
        a.put("subAgentSn", recommender.get("agentNumber"));
        a.put("businessLicence", "");
        a.put("recommendCode", String.format("TJ%04d", id));
        a.put("lzNumber", v(p, "lzNumber"));
        a.put("createTime", now());
        agents.add(a);
        return ok("注册成功", null);
    }

    private Reply editUserInfo(Map<String, String> p) {
        Map<String, String> a = find(agents, "agentId", v(p, "agentId"));
        if (a == null) {
            return fail("渠道商不存在");
        }
        if (!v(p, "oldPassword").equals(a.get("password"))) {
            return fail("旧密码错误");
        }
        String phone = v(p, "mobilePhone"), name = v(p, "agentName"), password = v(p, "newPassword");
        if (!phone.isEmpty()) {
            Map<String, String> other = find(agents, "mobilePhone", phone);
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            if (other != null && other != a) {
                return fail("该手机号码已被注册");
            }
        }
        Map<String, String> other = find(agents, "agentName", name);
        if (!name.isEmpty() && other != null && other != a) {
            return fail("该名称已被注册");
        }
        if (!password.isEmpty() && password.length() < 6) {
            return fail("密码不能少于6位");
        }
        if (!phone.isEmpty()) a.put("mobilePhone", phone);
        if (!name.isEmpty()) a.put("agentName", name);
        if (!v(p, "agentUserName").isEmpty()) a.put("agentUserName", v(p, "agentUserName"));
        if (!password.isEmpty()) a.put("password", password);
        return ok("修改成功", null);
    }

    private Reply keyword(Map<String, String> p) {
        String value = keywords.get(v(p, "keywordType"));
        if (value == null) {
            return fail("没有该关键字: " + v(p, "keywordType"));
        }
        return ok("", obj("keyValue", value));
    }

    // ---- catalogue ----

    private Reply productList(Map<String, String> p) {
        String type = v(p, "typeName"), search = v(p, "search"), sort = v(p, "sort");
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> pr : products) {
            if ((type.isEmpty() || type.equals(pr.get("categoryName")))
                    && (search.isEmpty() || pr.get("productName").contains(search))) {
                list.add(pr);
            }
        }
        final String by = sort;
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                if ("sales".equals(by)) return sales(b) - sales(a);
                if ("price".equals(by)) return i(b.get("price")) - i(a.get("price"));
                if ("priceup".equals(by)) return i(a.get("price")) - i(b.get("price"));
                if ("date".equals(by)) return s(b.get("date")).compareTo(s(a.get("date")));
                return products.indexOf(a) - products.indexOf(b); // SortFlag: the catalogue's order
            }
        });
        List<Object> json = new ArrayList<Object>();
        for (Map<String, String> pr : list) {
            json.add(productJson(pr));
        }
        return ok(list.isEmpty() ? "暂无产品" : "", page(json, i(v(p, "page"))));
    }

    private int sales(Map<String, String> product) {
        return i(product.get("sales")) + ordersOf(product);
    }

    private int ordersOf(Map<String, String> product) {
        int n = 0;
        for (Map<String, String> o : orders) {
            if (product.get("productId").equals(o.get("productId"))) n++;
        }
        return n;
    }

    private Map<String, Object> productJson(Map<String, String> pr) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("productId", Integer.valueOf(pr.get("productId")));
        m.put("productName", pr.get("productName"));
        m.put("price", Integer.valueOf(pr.get("price")));
        m.put("description", s(pr.get("description")));
        m.put("productImage", split(pr.get("images"), ";"));
        m.put("proAttribute", pairs(pr.get("attributes"), "propertyKey", "propertyValue"));
        m.put("categoryName", pr.get("categoryName"));
        m.put("productCode", pr.get("productCode"));
        m.put("bright", s(pr.get("bright")));
        m.put("scIdentityCard", Boolean.valueOf("true".equals(pr.get("scIdentityCard"))));
        return m;
    }

    private Reply productInfos(Map<String, String> p) {
        Map<String, String> pr = find(products, "productId", v(p, "productId"));
        if (pr == null) {
            return fail("该产品已下架");
        }
        List<Object> options = new ArrayList<Object>();
        for (Object opt : split(pr.get("options"), ";")) {
            String[] f = ((String) opt).split(":");
            options.add(obj("optinoKey", f[0], "optionValue", f[1], "optionPrices", f[2]));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("proOption", nonEmpty(options));
        m.put("desImage", nonEmpty(split(pr.get("desImages"), ";")));
        m.put("detailImage", nonEmpty(split(pr.get("detailImages"), ";")));
        m.put("proAttribute", nonEmpty(pairs(pr.get("attributes"), "propertyKey", "propertyValue")));
        m.put("musicFiles", nonEmpty(pairs(pr.get("music"), "musicName", "musicUrl")));
        m.put("marketingNum", String.valueOf(sales(pr)));
        m.put("uploadIdentityCard", Boolean.valueOf("true".equals(pr.get("uploadIdentityCard"))));
        m.put("payType", Integer.valueOf(i(pr.get("payType"))));
        return ok("", m);
    }

    private Reply productPlans(Map<String, String> p) {
        Map<String, String> pr = find(products, "productId", v(p, "productId"));
        if (pr == null) {
            return fail("该产品已下架");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> plan : plans) {
            if (plan.get("productId").equals(pr.get("productId"))) {
                list.add(obj("id", Integer.valueOf(plan.get("id")), "name", plan.get("name"),
                        "numLevel", plan.get("numLevel"), "description", plan.get("description"),
                        "planFee", plan.get("planFee")));
            }
        }
        return ok("", list);
    }

    private Reply phoneNames(Map<String, String> p) {
        if (find(products, "productCode", v(p, "productCode")) == null) {
            return fail("产品不存在");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> h : handsets) {
            if (h.get("productCode").equals(v(p, "productCode"))) {
                list.add(obj("phoneId", h.get("phoneId"), "phoneName", h.get("phoneName"),
                        "phonePrice", h.get("phonePrice")));
            }
        }
        return ok("", list);
    }

    private Reply productByCode(Map<String, String> p) {
        Map<String, String> pr = find(products, "productCode", v(p, "productCode"));
        return pr == null ? fail("产品不存在") : ok("", productJson(pr));
    }

    private Reply promotionList() {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> pm : promotions) {
            list.add(obj("promotionId", pm.get("promotionId"), "saveName", pm.get("saveName"), "url", pm.get("url")));
        }
        return ok("", page(list, 1, Math.max(1, list.size())));
    }

    private Reply hotSelling() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>(products);
        Collections.sort(list, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                int byOrders = ordersOf(b) - ordersOf(a);
                return byOrders != 0 ? byOrders : i(b.get("sales")) - i(a.get("sales"));
            }
        });
        List<Object> json = new ArrayList<Object>();
        for (Map<String, String> pr : list.subList(0, Math.min(PAGE_SIZE, list.size()))) {
            json.add(productJson(pr));
        }
        return ok("", page(json, 1, PAGE_SIZE));
    }

    // ---- numbers ----

    private Reply numberList(Map<String, String> p) {
        String level = v(p, "numberLevel");
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> n : numbers) {
            if ((level.isEmpty() || level.equals(n.get("numberLevel"))) && !numberHolders.containsKey(n.get("numberId"))) {
                list.add(obj("numberId", n.get("numberId"), "phoneNumber", n.get("phoneNumber"),
                        "numberType", n.get("numberType")));
            }
        }
        return ok(list.isEmpty() ? "号码列表为空" : "", page(list, i(v(p, "page"))));
    }

    private Reply occupyNumber(Map<String, String> p) {
        String id = v(p, "numberId");
        if (find(numbers, "numberId", id) == null) {
            return fail("号码不存在");
        }
        if (numberHolders.containsKey(id)) {
            return fail("号码已经被预占");
        }
        numberHolders.put(id, v(p, "agentId"));
        return ok("号码预占成功", null);
    }

    // ---- favourites ----

    private List<String> favouritesOf(String agentId) {
        List<String> list = favourites.get(agentId);
        if (list == null) {
            list = new ArrayList<String>();
            favourites.put(agentId, list);
        }
        return list;
    }

    private Reply saveFavourite(Map<String, String> p) {
        if (find(agents, "agentId", v(p, "agentId")) == null) {
            return fail("请先登录");
        }
        String code = v(p, "productCode");
        if (find(products, "productCode", code) == null) {
            return fail("产品不存在");
        }
        List<String> list = favouritesOf(v(p, "agentId"));
        if (list.contains(code)) {
            return fail("已收藏该产品");
        }
        list.add(0, code);
        return ok("收藏成功", null);
    }

    private Reply favouriteList(Map<String, String> p) {
        if (find(agents, "agentId", v(p, "agentId")) == null) {
            return fail("请先登录");
        }
        List<Object> json = new ArrayList<Object>();
        for (String code : favouritesOf(v(p, "agentId"))) {
            json.add(productJson(find(products, "productCode", code)));
        }
        if (json.isEmpty()) {
            return fail("暂无收藏");
        }
        return ok("", page(json, i(v(p, "page"))));
    }

    private Reply cancelFavourite(Map<String, String> p) {
        if (!favouritesOf(v(p, "agentId")).remove(v(p, "productCode"))) {
            return fail("未收藏该产品");
        }
        return ok("取消收藏成功", null);
    }

    // ---- orders ----

    private Map<String, String> newOrder(String agentId, String kind, String status) {
        Map<String, String> o = new LinkedHashMap<String, String>();
        String id = String.valueOf(nextOrderId++);
        o.put("orderId", id);
        o.put("orderNumber", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.put("agentId", agentId);
        o.put("kind", kind);
        o.put("status", status);
        o.put("createTime", now());
        orders.add(o);
        return o;
    }

    private static final String[] ORDER_FIELDS = {"productId", "numberId", "numberAId", "numberBId", "phoneAId",
        "phoneBId", "phoneCId", "feeId", "agentId", "clientName", "clientAdds", "clientPhone", "optionKey",
        "optionValue", "idNumber", "totalFees", "payType", "idType", "telephoneNumber", "kdNumber", "yh",
        "yhNumber", "bankCustomerName", "payNumber", "remark", "deliveryAddress", "telecomNumber", "owner", "town"};

    private Reply saveOrder(Map<String, String> p) {
        String agentId = v(p, "agentId");
        if (find(agents, "agentId", agentId) == null) {
            return fail("渠道商不存在");
        }
        Map<String, String> pr = find(products, "productId", v(p, "productId"));
        if (pr == null) {
            return fail("产品不存在");
        }
        if (v(p, "clientName").isEmpty()) {
            return fail("客户姓名不能为空");
        }
        String fee = v(p, "feeId");
        if (!fee.isEmpty()) {
            Map<String, String> plan = find(plans, "id", fee);
            if (plan == null || !plan.get("productId").equals(pr.get("productId"))) {
                return fail("套餐不存在");
            }
        }
        for (String key : new String[] {"numberId", "numberAId", "numberBId"}) {
            String id = v(p, key);
            if (id.isEmpty()) {
                continue;
            }
            if (find(numbers, "numberId", id) == null) {
                return fail("号码不存在");
            }
            String holder = numberHolders.get(id);
            if (holder != null && !holder.equals(agentId)) {
                return fail("号码已经被预占");
            }
        }
        for (String key : new String[] {"numberId", "numberAId", "numberBId"}) {
            if (!v(p, key).isEmpty()) {
                numberHolders.put(v(p, key), agentId);
            }
        }
        Map<String, String> o = newOrder(agentId, "detail", TO_SUBMIT);
        for (String k : ORDER_FIELDS) {
            o.put(k, v(p, k));
        }
        if (v(p, "totalFees").isEmpty()) {
            o.put("totalFees", pr.get("price"));
        }
        return ok("订单保存成功", obj("orderId", o.get("orderId")));
    }

    private Reply createPhotoOrder(Map<String, String> p) {
        if (find(agents, "agentId", v(p, "agentId")) == null) {
            return fail("渠道商不存在");
        }
        Map<String, String> o = newOrder(v(p, "agentId"), "photo", TO_UPLOAD);
        o.put("totalFees", "0");
        return ok("订单创建成功", obj("orderId", o.get("orderId")));
    }

    private Reply uploadPicture(Map<String, String> p, byte[] upload) throws IOException {
        Map<String, String> o = find(orders, "orderId", v(p, "orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (upload == null || upload.length == 0) {
            return fail("没有上传文件");
        }
        String flag = v(p, "typeFlag").replaceAll("[^A-Za-z0-9]", "");
        String name = o.get("orderId") + (flag.isEmpty() ? "other" : flag) + ".jpeg";
        File dir = new File(uploadDir, o.get("orderId"));
        dir.mkdirs();
        File tmp = File.createTempFile("upload", ".tmp", dir);
        Files.write(tmp.toPath(), upload);
        Files.move(tmp.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        o.put("file." + (flag.isEmpty() ? "other" : flag), o.get("orderId") + "/" + name);
        return ok("上传成功", null);
    }

    private Reply changeOrderStatus(Map<String, String> p) {
        Map<String, String> o = find(orders, "orderId", v(p, "orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (SUBMITTED.equals(o.get("status"))) {
            return fail("订单已提交");
        }
        if ("photo".equals(o.get("kind")) && !hasFiles(o)) {
            return fail("订单还没有上传图片");
        }
        o.put("status", SUBMITTED);
        return ok("订单已提交", null);
    }

    private static boolean hasFiles(Map<String, String> o) {
        for (String k : o.keySet()) {
            if (k.startsWith("file.")) return true;
        }
        return false;
    }

    private Reply handOnOrder(Map<String, String> p) {
        Map<String, String> o = find(orders, "orderId", v(p, "orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.get("wtOrderNumber") != null) {
            return fail("订单已下单到网厅");
        }
        o.put("wtOrderNumber", "WT" + o.get("orderNumber").substring(2));
        o.put("status", SUBMITTED);
        return ok("下单到网厅成功", null);
    }

    private Reply renewalOrder(Map<String, String> p, List<String> cookies) {
        String name = v(p, "orderCustomer.customerName"), phone = v(p, "orderCustomer.contactPhone");
        String code = v(p, "productCode");
        if (name.length() < 2) {
            return fail("联系人姓名不能少于2个字");
        }
        if (!phone.matches("\\d{7,12}")) {
            return fail("联系电话格式不正确");
        }
        Map<String, String> pr = code.isEmpty() ? null : find(products, "productCode", code);
        if (!code.isEmpty() && pr == null) {
            return fail("产品不存在");
        }
        String agentId = "0";
        for (String header : cookies) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith("REMEMBER_ME_COOKIE=") && sessions.containsKey(c.substring(19))) {
                    agentId = sessions.get(c.substring(19));
                }
            }
        }
        Map<String, String> o = newOrder(agentId, "detail", SUBMITTED);
        o.put("productId", pr == null ? "" : pr.get("productId"));
        o.put("clientName", name);
        o.put("clientPhone", phone);
        o.put("kdNumber", v(p, "kdNumber"));
        o.put("classify", v(p, "classify"));
        o.put("remark", v(p, "remark"));
        o.put("totalFees", pr == null ? "0" : pr.get("price"));
        return ok("续约订单提交成功", obj("orderId", o.get("orderId")));
    }

    private List<Map<String, String>> ordersOfAgent(String agentId) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> o : orders) {
            if (o.get("agentId").equals(agentId)) list.add(0, o); // newest first
        }
        return list;
    }

    private Reply orderList(Map<String, String> p) {
        String type = v(p, "orderType");
        if (!type.matches("[012]?")) {
            return fail("订单类型错误");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> o : ordersOfAgent(v(p, "agentId"))) {
            boolean submitted = SUBMITTED.equals(o.get("status"));
            if (("1".equals(type) && !submitted) || ("2".equals(type) && submitted)) {
                continue;
            }
            Map<String, String> pr = find(products, "productId", s(o.get("productId")));
            String image = pr != null ? (String) split(pr.get("images"), ";").get(0)
                    : firstFile(o) != null ? "file/" + firstFile(o) : "";
            list.add(obj("orderId", Long.valueOf(o.get("orderId")), "orderName", orderName(o, pr),
                    "orderNumber", o.get("orderNumber"), "phoneNumber", orderPhone(o),
                    "createTime", o.get("createTime"), "productPice", s(o.get("totalFees")),
                    "orderStatus", o.get("status"), "obsoleteReason", "",
                    "wtOrderNumber", s(o.get("wtOrderNumber")), "orderImage", image));
        }
        return ok(list.isEmpty() ? "暂无订单" : "", page(list, i(v(p, "page"))));
    }

    private static String firstFile(Map<String, String> o) {
        for (String k : new String[] {"file.ywd", "file.sfzzm", "file.sfzfm", "file.scsfz", "file.other"}) {
            if (o.get(k) != null) return o.get(k);
        }
        return null;
    }

    private static String orderName(Map<String, String> o, Map<String, String> pr) {
        if (pr != null) return pr.get("productName");
        return "photo".equals(o.get("kind")) ? "拍照订单" : "宽带续约";
    }

    private String number(String numberId) {
        Map<String, String> n = find(numbers, "numberId", s(numberId));
        return n == null ? "" : n.get("phoneNumber");
    }

    private String handset(String phoneId) {
        Map<String, String> h = find(handsets, "phoneId", s(phoneId));
        return h == null ? "" : h.get("phoneName");
    }

    private String orderPhone(Map<String, String> o) {
        String n = number(o.get("numberId"));
        return n.isEmpty() ? s(o.get("clientPhone")) : n;
    }

    private Reply orderDetail(Map<String, String> p) {
        Map<String, String> o = find(orders, "orderId", v(p, "orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        if ("photo".equals(o.get("kind"))) {
            List<Object> files = new ArrayList<Object>();
            for (String flag : new String[] {"sfzzm", "sfzfm", "ywd"}) {
                files.add(obj(flag, o.get("file." + flag)));
            }
            return ok("", obj("orderType", "photo", "orderId", o.get("orderId"), "orderFiles", files));
        }
        Map<String, String> pr = find(products, "productId", s(o.get("productId")));
        Map<String, String> plan = find(plans, "id", s(o.get("feeId")));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("orderType", "detail");
        m.put("orderId", o.get("orderId"));
        m.put("productName", orderName(o, pr));
        m.put("productImage", pr == null ? "" : split(pr.get("images"), ";").get(0));
        m.put("packageName", plan == null ? "" : plan.get("name"));
        m.put("phoneNumber", number(o.get("numberId")));
        m.put("bankMumber", s(o.get("yhNumber")));
        m.put("contactAddress", s(o.get("clientAdds")));
        m.put("contactPhone", s(o.get("clientPhone")));
        m.put("idNumber", s(o.get("idNumber")));
        m.put("customerName", s(o.get("clientName")));
        m.put("bankName", s(o.get("yh")));
        m.put("productType", pr == null ? "续约" : pr.get("categoryName"));
        m.put("productPrice", s(o.get("totalFees")));
        m.put("idType", s(o.get("idType")));
        m.put("telephoneNum", s(o.get("telephoneNumber")));
        m.put("remark", s(o.get("remark")));
        m.put("phoneNumberA", number(o.get("numberAId")));
        m.put("phoneNumberB", number(o.get("numberBId")));
        m.put("phoneNameA", handset(o.get("phoneAId")));
        m.put("phoneNameB", handset(o.get("phoneBId")));
        m.put("phoneNameC", handset(o.get("phoneCId")));
        m.put("payPhoneNumber", s(o.get("payNumber")));
        m.put("telecomNumber", s(o.get("telecomNumber")));
        m.put("owner", s(o.get("owner")));
        m.put("deliveryAddress", s(o.get("deliveryAddress")));
        m.put("orderStatus", o.get("status"));
        return ok("", m);
    }

    // ---- commission, statistics, ranking (from the orders) ----

    /** The agent's commission on one order: its total times the agent's percentage, once submitted. */
    private double commission(Map<String, String> agent, Map<String, String> o) {
        if (!SUBMITTED.equals(o.get("status"))) return 0;
        return i(o.get("totalFees")) * Double.parseDouble(agent.get("percentages"));
    }

    private Reply bonusList(Map<String, String> p, boolean thisMonth) {
        Map<String, String> a = find(agents, "agentId", v(p, "agentId"));
        if (a == null) {
            return fail("渠道商不存在");
        }
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        double total = 0;
        List<Object> list = new ArrayList<Object>();
        for (Map<String, String> o : ordersOfAgent(a.get("agentId"))) {
            if (!SUBMITTED.equals(o.get("status")) || (thisMonth && !o.get("createTime").startsWith(month))) {
                continue;
            }
            double c = commission(a, o);
            total += c;
            list.add(obj("createTime", o.get("createTime"), "orderActual", money(c),
                    "productName", orderName(o, find(products, "productId", s(o.get("productId")))),
                    "orderNumber", o.get("orderNumber")));
        }
        Map<String, Object> data = page(list, i(v(p, "page")));
        data.put("allOrderActual", money(total));
        data.put("agentName", a.get("agentName"));
        return ok(list.isEmpty() ? "暂无提成" : "", data);
    }

    private Reply statistics(Map<String, String> p) {
        Map<String, String> a = find(agents, "agentId", v(p, "agentId"));
        if (a == null) {
            return fail("渠道商不存在");
        }
        double total = 0;
        int open = 0;
        List<Map<String, String>> mine = ordersOfAgent(a.get("agentId"));
        for (Map<String, String> o : mine) {
            total += commission(a, o);
            if (!SUBMITTED.equals(o.get("status"))) open++;
        }
        return ok("", obj("orderNum", String.valueOf(mine.size()), "allOrderActual", money(total),
                "uncompleteNum", String.valueOf(open)));
    }

    private Reply ranking() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, String> a : agents) {
            int count = 0, finished = 0;
            for (Map<String, String> o : ordersOfAgent(a.get("agentId"))) {
                count++;
                if (SUBMITTED.equals(o.get("status"))) finished++;
            }
            rows.add(obj("agentName", a.get("agentName"), "salesCount", String.valueOf(count),
                    "finishOrder", String.valueOf(finished)));
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = i((String) b.get("salesCount")) - i((String) a.get("salesCount"));
                return c != 0 ? c : i((String) b.get("finishOrder")) - i((String) a.get("finishOrder"));
            }
        });
        return ok("", page(new ArrayList<Object>(rows), 1, Math.max(1, rows.size())));
    }

    // ---- consultation ----

    private Reply createConsult(Map<String, String> p) {
        String agentId = v(p, "agentId");
        if (find(agents, "agentId", agentId) == null) {
            return fail("渠道商不存在", obj("consultId", ""));
        }
        for (Map.Entry<String, String> e : consultOwners.entrySet()) {
            if (e.getValue().equals(agentId)) {
                return ok("", obj("consultId", e.getKey()));
            }
        }
        String id = String.valueOf(nextConsultId++);
        consultOwners.put(id, agentId);
        consultMessages.put(id, new ArrayList<Map<String, String>>());
        return ok("咨询已创建", obj("consultId", id));
    }

    private Reply showConsult(Map<String, String> p) {
        List<Map<String, String>> messages = consultMessages.get(v(p, "consultId"));
        if (messages == null) {
            return fail("咨询不存在");
        }
        return ok("", page(new ArrayList<Object>(messages), 1, Math.max(1, messages.size())));
    }

    private Reply addConsult(Map<String, String> p) {
        String id = v(p, "consultId");
        List<Map<String, String>> messages = consultMessages.get(id);
        if (messages == null) {
            return fail("咨询不存在");
        }
        String person = v(p, "answerPersion");
        if (person.isEmpty()) {
            person = find(agents, "agentId", consultOwners.get(id)).get("agentName");
        }
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("answerContent", v(p, "message"));
        m.put("answerId", String.valueOf(nextAnswerId++));
        m.put("answerPersion", person);
        m.put("createTime", now());
        messages.add(m);
        return ok("留言成功", null);
    }

    // ---- QR image ----

    private Reply qrCode(Map<String, String> p) throws IOException {
        String text = v(p, "queryParamStr");
        if (text.isEmpty()) {
            return fail("缺少二维码内容");
        }
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, Integer.valueOf(2));
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
        } catch (Exception e) {
            return fail("二维码生成失败: " + e.getMessage());
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        Reply r = new Reply();
        r.contentType = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    // ---- helpers ----

    private static Reply ok(String msg, Object data) {
        return reply(true, msg, data);
    }

    private static Reply fail(String msg) {
        return reply(false, msg, null);
    }

    private static Reply fail(String msg, Object data) {
        return reply(false, msg, data);
    }

    private static Reply reply(boolean success, String msg, Object data) {
        Reply r = new Reply();
        r.body = toJson(envelope(success, msg, data)).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    static Map<String, Object> envelope(boolean success, String msg, Object data) {
        return obj("success", Boolean.valueOf(success), "msg", msg, "data", data);
    }

    /**
     * The page form: {currentPage, lastPage, list} of one page of PAGE_SIZE (page < 1 reads as 1,
     * a page past the last as the last).
     */
    private static Map<String, Object> page(List<Object> all, int page) {
        return page(all, page, PAGE_SIZE);
    }

    private static Map<String, Object> page(List<Object> all, int page, int size) {
        page = Math.max(1, Math.min(page, (all.size() + size - 1) / size));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), page * size);
        return obj("currentPage", Integer.valueOf(page), "lastPage", Boolean.valueOf(to >= all.size()),
                "list", new ArrayList<Object>(all.subList(from, to)));
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            if (kv[k + 1] != null) m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value != null && !value.isEmpty() && value.equals(m.get(key))) return m;
        }
        return null;
    }

    private static List<Object> split(String value, String sep) {
        List<Object> list = new ArrayList<Object>();
        if (value != null && !value.isEmpty()) {
            for (String part : value.split(sep)) list.add(part.trim());
        }
        return list;
    }

    /** "k:v;k:v" as a list of {keyName:k, valueName:v}. */
    private static List<Object> pairs(String value, String keyName, String valueName) {
        List<Object> list = new ArrayList<Object>();
        for (Object entry : split(value, ";")) {
            String[] kv = ((String) entry).split(":", 2);
            list.add(obj(keyName, kv[0], valueName, kv.length > 1 ? kv[1] : ""));
        }
        return list;
    }

    private static List<Object> nonEmpty(List<Object> list) {
        return list.isEmpty() ? null : list;
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    private static int i(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (e.getValue() == null) continue;
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) sb.append(',');
                first = false;
                write(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = String.valueOf(v);
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
