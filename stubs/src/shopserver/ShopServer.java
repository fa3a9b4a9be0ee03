// Stand-in for the app's shop server (every HttpConstants.URL_*), not the real one: in-memory state seeded from stubs/data/shop.json.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer implements HttpHandler {

    /**
     * A failure answer: code != 0 and msg carrying the code string the screens compare.
     */
    static class Fail extends RuntimeException {
        int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private HttpServer server;
    private JsonObject db;
    private File imgDir;
    private Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    public static ShopServer start(int port) {
        ShopServer s = new ShopServer();
        String data = System.getProperty("shop.data", "stubs/data/shop.json");
        try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            s.db = JsonParser.parseReader(r).getAsJsonObject();
            s.imgDir = new File(new File(data).getAbsoluteFile().getParentFile(), "img");
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        String address = System.getProperty("shop.server", "127.0.0.1:18080");
        start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
        System.out.println("stand-in shop server at http://" + address + "/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        if (path.startsWith("/img/")) {
            String name = path.substring(5);
            out = uploads.get(name);
            File f = new File(imgDir, name);
            if (out == null && name.indexOf('/') < 0 && f.isFile()) {
                out = Files.readAllBytes(f.toPath());
            }
            if (out == null) {
                status = 404;
                out = new byte[0];
            }
            type = out.length > 0 && out[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
        } else {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject res = new JsonObject();
            try {
                JsonElement q = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                JsonElement result;
                synchronized (this) {
                    result = answer(path.substring(1), q.isJsonObject() ? q.getAsJsonObject() : new JsonObject());
                }
                res.addProperty("code", 0);
                res.addProperty("msg", "success");
                res.add("result", result);
            } catch (Fail f) {
                res.addProperty("code", f.code);
                res.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                res.addProperty("code", 1);
                res.addProperty("msg", e.toString());
            }
            out = res.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonElement answer(String path, JsonObject q) {
        JsonObject o;
        switch (path) {
            // catalogs, brands, ads, goods
            case "shopService/sysCatalog/queryByCond":
                return db.getAsJsonArray("catalogs");
            case "shopService/prodSpec/queryByCatalogId":
                return page(select("brands", "catalogId", s(q, "catalogId")), q);
            case "shopService/ad/queryAds":
                return page(select("ads", "location", s(q, "location")), q);
            case "shopService/offerSpec/queryOfferSpecInfo":
                return goodsList(q);
            case "shopService/offerSpec/queryOfferSpecDetail":
                return goodsDetail(i(q, "offerSpecId"));
            // browsing history and follows
            case "shopService/offerSpec/addHistory":
                remove("history", "partyId", s(q, "partyId"), "offerSpecId", s(q, "offerSpecId"));
                db.getAsJsonArray("history").add(row("partyId", i(q, "partyId"), "offerSpecId", i(q, "offerSpecId")));
                return null;
            case "shopService/offerSpec/addMyFavorite":
                if (find("follows", "partyId", s(q, "partyId"), "offerSpecId", s(q, "offerSpecId")) == null) {
                    db.getAsJsonArray("follows").add(row("partyId", i(q, "partyId"), "offerSpecId", i(q, "offerSpecId")));
                }
                return null;
            case "shopService/offerSpec/delMyFavorite":
                remove("follows", "partyId", s(q, "partyId"), "offerSpecId", s(q, "offerSpecId"));
                return null;
            case "shopService/offerSpec/queryIsFavorite":
                return new JsonPrimitive(find("follows", "partyId", s(q, "partyId"), "offerSpecId", s(q, "offerSpecId")) == null ? 0 : 1);
            // cart
            case "shopService/shoppingCar/queryShoppingCar":
                return carView(cart(i(q, "partyId")));
            case "shopService/shoppingCar/addCarItem":
                if (goodsRow(i(q, "offerSpecId")) == null) {
                    throw new Fail(1, "no such goods");
                }
                o = cart(i(q, "partyId"));
                JsonObject item = find(o.getAsJsonArray("items"), "offerSpecId", s(q, "offerSpecId"));
                if (item == null) {
                    o.getAsJsonArray("items").add(row("offerSpecId", i(q, "offerSpecId"), "count", i(q, "count")));
                } else {
                    item.addProperty("count", i(item, "count") + i(q, "count"));
                }
                o.addProperty("updateDate", now());
                return null;
            case "shopService/shoppingCar/updateCarItem":
                o = find("carts", "carId", s(q, "carId"));
                item = o == null ? null : find(o.getAsJsonArray("items"), "offerSpecId", s(q, "offerSpecId"));
                if (item == null) {
                    throw new Fail(1, "no such cart item");
                }
                item.addProperty("count", i(q, "count"));
                o.addProperty("updateDate", now());
                return null;
            case "shopService/shoppingCar/clearShoppingCarByList":
                o = cart(i(q, "partyId"));
                for (JsonElement id : q.getAsJsonArray("offerList")) {
                    remove(o.getAsJsonArray("items"), "offerSpecId", id.getAsString());
                }
                o.addProperty("updateDate", now());
                return null;
            // parties
            case "shopService/party/signUp":
                if (find("users", "phone", s(q, "phone")) != null) {
                    throw new Fail(9999, "9999");
                }
                o = row("partyId", nextId++, "phone", s(q, "phone"), "password", s(q, "password"), "name", s(q, "name"),
                        "petName", s(q, "petName"), "imgUrl", "", "status", "A");
                db.getAsJsonArray("users").add(o);
                return o;
            case "shopService/party/login":
                o = find("users", "phone", s(q, "phone"));
                if (o == null || !s(o, "password").equals(s(q, "password"))) {
                    throw new Fail(1, "wrong phone or password");
                }
                if (!s(o, "status").equals("A")) {
                    throw new Fail(-9999, "-9999");
                }
                return o;
            case "shopService/party/resetPwd":
                o = find("users", "phone", s(q, "phone"));
                if (o == null || !(s(o, "name").equals(s(q, "name")) || s(o, "petName").equals(s(q, "name")))) {
                    throw new Fail(1, "no user with this phone and name");
                }
                o.addProperty("password", s(q, "password"));
                return null;
            case "shopService/party/updateParty":
                return updateParty(q);
            // addresses
            case "shopService/address/getAddressByPartyId":
                List<JsonObject> rows = select("addresses", "partyId", s(q, "partyId"));
                if (s(q, "isDefault").equals("1")) {
                    rows = select(rows, "isDefault", "1");
                }
                return page(rows, q);
            case "shopService/address/addAddress":
                o = row("addressId", nextId++, "partyId", i(q, "partyId"));
                db.getAsJsonArray("addresses").add(o);
                return saveAddress(o, q);
            case "shopService/address/updateAddress":
                o = find("addresses", "addressId", s(q, "addressId"));
                if (o == null) {
                    throw new Fail(1, "no such address");
                }
                return saveAddress(o, q);
            case "shopService/address/deleteAddress":
                remove("addresses", "addressId", s(q, "addressId"));
                return null;
            // orders
            case "shopService/order/commitOrder":
                return commitOrder(q);
            case "shopService/order/confirmOrder":
                return confirmOrder(q);
            case "shopService/order/queryOrderList":
                rows = new ArrayList<>();
                for (JsonObject x : select("orders", "partyId", s(q, "partyId"))) {
                    if (i(x, "orderStatusId") != 8 && (s(q, "orderStatusId").isEmpty() || s(x, "orderStatusId").equals(s(q, "orderStatusId")))) {
                        rows.add(orderView(x));
                    }
                }
                Collections.reverse(rows);
                return page(rows, q);
            case "shopService/order/queryOrderDetail":
                return orderView(order(s(q, "orderListNbr")));
            case "shopService/order/updateOrderStatus":
                return updateOrderStatus(q);
            // comments
            case "shopService/valuation/queryValuations":
                return page(comments(i(q, "offerSpecId"), s(q, "valuationTypeId")), q);
            case "shopService/valuation/commitValuation":
                for (JsonElement e : q.getAsJsonArray("offer")) {
                    JsonObject offer = e.getAsJsonObject();
                    o = order(s(offer, "orderListNbr"));
                    db.getAsJsonArray("comments").add(row("valuationId", nextId++, "offerSpecId", i(offer, "offerSpecId"),
                            "partyId", i(o, "partyId"), "orderListNbr", s(o, "orderListNbr"), "valuationTypeId", i(offer, "valuationTypeId"),
                            "valuationContent", s(offer, "content"), "createDate", now(), "noName", s(q, "noName"), "reply", ""));
                    if (i(o, "orderStatusId") == 5) {
                        o.addProperty("orderStatusId", 6);
                    }
                }
                return null;
            case "shopService/valuation/commitValuationImg":
                db.getAsJsonArray("valuationImgs").add(row("orderListNbr", s(q, "orderListNbr"), "offerSpecId", i(q, "offerSpecId"),
                        "imgUrl", upload("v", s(q, "imgData"))));
                return null;
            // coupons, messages
            case "shopService/voucher/queryVoucherInstByPartyId":
                return page(select("coupons", "partyId", s(q, "partyId")), q);
            case "shopService/message/queryMessageParty":
                rows = select("messages", "partyId", s(q, "partyId"));
                Collections.reverse(rows);
                return page(rows, q);
            case "shopService/message/queryUnReadCnt":
                return new JsonPrimitive("" + select("messages", "partyId", s(q, "partyId"), "statusCd", "0").size());
            case "shopService/message/updateClient":
                o = find("messages", "partyId", s(q, "partyId"), "messageId", s(q, "messageId"));
                if (o == null) {
                    throw new Fail(1, "no such message");
                }
                o.addProperty("statusCd", 1);
                return null;
            case "shopService/message/deleteByParty":
                remove("messages", "partyId", s(q, "partyId"), "messageId", s(q, "messageId"));
                return null;
            // texts, counters
            case "shopService/suggestion/addSuggestion":
                db.getAsJsonArray("suggestions").add(row("partyId", i(q, "partyId"), "content", s(q, "content"), "createDate", now()));
                return null;
            case "shopService/about/get":
                return row("content", s(db, "about"));
            case "shopService/about/getRule":
                return row("content", s(db, "rule"));
            case "shopService/config/get":
                return row("tel", s(db, "tel"));
            case "shopService/count/addFlowRecord":
                db.getAsJsonArray("flowRecords").add(row("createDate", now()));
                return null;
            case "shopService/count/recordHot":
                o = find("hot", "prodSpecId", s(q, "prodSpecId"));
                if (o == null) {
                    db.getAsJsonArray("hot").add(row("prodSpecId", i(q, "prodSpecId"), "prodSpecName", s(q, "prodSpecName"), "count", 1));
                } else {
                    o.addProperty("count", i(o, "count") + 1);
                }
                return null;
            case "shopService/count/queryHot":
                rows = select("hot");
                sort(rows, "count", true);
                return array(rows);
            default:
                throw new Fail(404, "no such service: " + path);
        }
    }

    // ---------------------------------------------------------------- goods

    /**
     * The callers of queryOfferSpecInfo differ by their request fields: GetHistoryReq (historty),
     * PopularGoodsReq (isHot), HotGoodsReq (promotion), FollowReq (partyId), else GoodsListReq.
     */
    private JsonObject goodsList(JsonObject q) {
        List<JsonObject> rows = new ArrayList<>();
        if (q.has("historty")) {
            for (JsonObject h : select("history", "partyId", s(q, "hisPartyId"))) {
                rows.add(0, goodsRow(i(h, "offerSpecId")));
            }
        } else if (q.has("partyId")) {
            for (JsonObject f : select("follows", "partyId", s(q, "partyId"))) {
                rows.add(0, goodsRow(i(f, "offerSpecId")));
            }
        } else {
            String name = s(q, "prodInstName").toLowerCase();
            for (JsonObject g : select("goods", "status", "A")) {
                boolean in;
                if (q.has("isHot")) {
                    in = s(g, "isHot").equals("Y");
                } else if (q.has("promotion")) {
                    in = s(g, "promotion").equals(s(q, "promotion"));
                } else {
                    in = (s(q, "catalogId").isEmpty() || s(g, "catalogId").equals(s(q, "catalogId")))
                            && (s(q, "prodSpecId").isEmpty() || s(g, "prodSpecId").equals(s(q, "prodSpecId")))
                            && (s(g, "prodInstName1") + "\n" + s(g, "prodInstName2") + "\n" + s(g, "prodInstName3")).toLowerCase().contains(name);
                }
                if (in) {
                    rows.add(g);
                }
            }
            if (q.has("isHot")) {
                sort(rows, "saleCount", true);
            } else if (q.has("price") || q.has("saleCount")) {
                sort(rows, q.has("price") ? "price" : "saleCount", s(q, "desc").equals("1"));
            }
        }
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject g : rows) {
            views.add(goodsView(g));
        }
        return page(views, q);
    }

    private JsonObject goodsDetail(int offerSpecId) {
        JsonObject g = goodsRow(offerSpecId);
        if (g == null || !s(g, "status").equals("A")) {
            throw new Fail(-9999, "-9999");
        }
        JsonObject o = goodsView(g);
        JsonArray specs = new JsonArray();
        specs.add(specView(g));
        for (JsonObject x : select(select("goods", "prodInstId", s(g, "prodInstId")), "status", "A")) {
            if (x != g) {
                specs.add(specView(x));
            }
        }
        o.add("differentSpec", specs);
        o.add("valuations", page(comments(offerSpecId, ""), row("pageNo", 1, "pageSize", 10)));
        return o;
    }

    private JsonObject goodsRow(int offerSpecId) {
        return find("goods", "offerSpecId", "" + offerSpecId);
    }

    private JsonObject goodsView(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("imgs");
        o.add("imgRuls", imgs(g.getAsJsonArray("imgs")));
        o.add("repositoryItem", row("count", i(g, "count"), "saleCount", i(g, "saleCount")));
        o.addProperty("repositoryNumber", "" + (i(g, "count") - i(g, "saleCount")));
        o.addProperty("introduce", s(g, "introduce1"));
        JsonObject c = find("catalogs", "catalogId", s(g, "catalogId"));
        o.addProperty("catalogName", c == null ? "" : s(c, "catalogName1"));
        JsonObject b = find("brands", "prodSpecId", s(g, "prodSpecId"));
        o.addProperty("prodSpecName", b == null ? "" : s(b, "prodSpecName"));
        List<JsonObject> cs = select("comments", "offerSpecId", s(g, "offerSpecId"));
        o.addProperty("valuaCnt", cs.size());
        o.addProperty("goodValCnt", select(cs, "valuationTypeId", "1").size());
        o.addProperty("normalValCnt", select(cs, "valuationTypeId", "2").size());
        o.addProperty("badValCnt", select(cs, "valuationTypeId", "3").size());
        return o;
    }

    private JsonObject specView(JsonObject g) {
        JsonObject o = row("offerSpecId", i(g, "offerSpecId"), "fee", s(g, "fee"), "proFee", s(g, "proFee"),
                "leftCount", i(g, "count") - i(g, "saleCount"), "limitNumber", i(g, "limitNumber"));
        for (String k : new String[]{"specValue", "specValue1", "specValue2", "specValue3"}) {
            o.addProperty(k, s(g, k));
        }
        return o;
    }

    private List<JsonObject> comments(int offerSpecId, String valuationTypeId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : select("comments", "offerSpecId", "" + offerSpecId)) {
            if (valuationTypeId.isEmpty() || s(c, "valuationTypeId").equals(valuationTypeId)) {
                JsonObject o = c.deepCopy();
                JsonObject u = find("users", "partyId", s(c, "partyId"));
                o.addProperty("petName", u == null ? "" : s(u, "petName"));
                o.addProperty("partyImgUrl", u == null ? "" : s(u, "imgUrl"));
                JsonArray imgs = imgs(c.has("imgs") ? c.getAsJsonArray("imgs") : new JsonArray());
                for (JsonObject v : select("valuationImgs", "orderListNbr", s(c, "orderListNbr"), "offerSpecId", s(c, "offerSpecId"))) {
                    imgs.add(row("imgUrl", s(v, "imgUrl")));
                }
                o.add("imgs", imgs);
                rows.add(0, o);
            }
        }
        return rows;
    }

    private JsonArray imgs(JsonArray urls) {
        JsonArray a = new JsonArray();
        for (JsonElement e : urls) {
            a.add(row("imgUrl", e.getAsString()));
        }
        return a;
    }

    private long price(JsonObject g) {
        return Long.parseLong(s(g, "proFee").isEmpty() ? s(g, "fee") : s(g, "proFee"));
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cart(int partyId) {
        JsonObject c = find("carts", "partyId", "" + partyId);
        if (c == null) {
            c = row("carId", nextId++, "partyId", partyId, "updateDate", now());
            c.add("items", new JsonArray());
            db.getAsJsonArray("carts").add(c);
        }
        return c;
    }

    private JsonObject carView(JsonObject c) {
        JsonObject o = row("carId", i(c, "carId"), "partyId", i(c, "partyId"), "updateDate", s(c, "updateDate"));
        JsonArray items = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject item = row("count", i(e.getAsJsonObject(), "count"), "selected", true);
            item.add("offerSpec", goodsView(goodsRow(i(e.getAsJsonObject(), "offerSpecId"))));
            items.add(item);
        }
        o.add("carProdItems", items);
        return o;
    }

    // ---------------------------------------------------------------- parties, addresses

    private JsonElement updateParty(JsonObject q) {
        JsonObject u = find("users", "partyId", s(q, "partyId"));
        if (u == null) {
            throw new Fail(1, "no such user");
        }
        if (q.has("phone")) {
            JsonObject other = find("users", "phone", s(q, "phone"));
            if (other != null && other != u) {
                throw new Fail(9999, "9999");
            }
        }
        for (String k : new String[]{"petName", "name", "phone", "password"}) {
            if (q.has(k)) {
                u.addProperty(k, s(q, k));
            }
        }
        if (q.has("imgData")) {
            u.addProperty("imgUrl", upload("face", s(q, "imgData")));
        }
        return u.get("imgUrl");
    }

    private JsonObject saveAddress(JsonObject a, JsonObject q) {
        a.addProperty("linkName", s(q, "linkName"));
        a.addProperty("tel", s(q, "tel"));
        a.addProperty("addressDetail", s(q, "addressDetail"));
        a.addProperty("isDefault", i(q, "isDefault"));
        if (i(q, "isDefault") == 1) {
            for (JsonObject x : select("addresses", "partyId", s(a, "partyId"))) {
                if (x != a) {
                    x.addProperty("isDefault", 0);
                }
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- orders

    /**
     * -9999 over the purchase limit, -9998 stock not enough, -9997 goods taken down, -9996 no such
     * user, -9995 user may not order; party -9999 is a guest, who becomes a new party.
     */
    private JsonObject commitOrder(JsonObject q) {
        JsonObject u;
        if (i(q, "partyId") == -9999) {
            u = row("partyId", nextId++, "phone", s(q, "phone"), "password", "", "name", s(q, "partyName"),
                    "petName", s(q, "partyName"), "imgUrl", "", "status", "A");
            db.getAsJsonArray("users").add(u);
        } else {
            u = find("users", "partyId", s(q, "partyId"));
            if (u == null) {
                throw new Fail(-9996, "-9996");
            }
            if (!s(u, "status").equals("A")) {
                throw new Fail(-9995, "-9995");
            }
        }
        JsonArray specs = q.getAsJsonArray("offerSpecs");
        for (JsonElement e : specs) {
            JsonObject g = goodsRow(i(e.getAsJsonObject(), "offerSpecId"));
            int count = i(e.getAsJsonObject(), "count");
            if (g == null || !s(g, "status").equals("A")) {
                throw new Fail(-9997, "-9997");
            }
            if (i(g, "limitNumber") > 0 && count > i(g, "limitNumber")) {
                throw new Fail(-9999, "-9999");
            }
            if (count > i(g, "count") - i(g, "saleCount")) {
                throw new Fail(-9998, "-9998");
            }
        }
        String nbr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++;
        JsonArray items = new JsonArray();
        long fee = 0;
        JsonObject cart = cart(i(u, "partyId"));
        for (JsonElement e : specs) {
            JsonObject g = goodsRow(i(e.getAsJsonObject(), "offerSpecId"));
            int count = i(e.getAsJsonObject(), "count");
            items.add(row("offerSpecId", i(g, "offerSpecId"), "count", count, "price", s(g, "fee"), "proPrice", s(g, "proFee")));
            g.addProperty("saleCount", i(g, "saleCount") + count);
            fee += count * price(g);
            remove(cart.getAsJsonArray("items"), "offerSpecId", s(g, "offerSpecId"));
        }
        JsonObject o = row("orderListNbr", nbr, "partyId", i(u, "partyId"), "partyName", s(q, "partyName"), "phone", s(q, "phone"),
                "address", s(q, "address"), "remark", s(q, "remark"), "fee", "" + fee, "disFee", "0", "realFee", "" + fee,
                "feeTypeId", 1, "orderStatusId", 1, "createDate", now());
        o.add("items", items);
        db.getAsJsonArray("orders").add(o);
        return row("partyId", i(u, "partyId"), "orderNbr", nbr);
    }

    /**
     * Pays an order (status 1) with a delivery type and an optional coupon (voucherInstId -9999 or 0:
     * none); delivery (feeTypeId 1) moves it to 4, pick-up at the business point (2) to 3.
     */
    private JsonElement confirmOrder(JsonObject q) {
        JsonObject o = order(s(q, "orderListNbr"));
        if (i(o, "orderStatusId") != 1) {
            throw new Fail(1, "order is not waiting for payment");
        }
        long fee = Long.parseLong(s(o, "fee"));
        long dis = 0;
        if (i(q, "voucherInstId") > 0) {
            JsonObject c = find("coupons", "voucherInstId", s(q, "voucherInstId"), "partyId", s(o, "partyId"));
            if (c == null || i(c, "voucherInstStatusId") != 0 || fee < i(c, "condition")
                    || s(c, "endDate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                throw new Fail(1, "coupon cannot be used");
            }
            c.addProperty("voucherInstStatusId", 1);
            dis = i(c, "disnum");
        }
        o.addProperty("feeTypeId", i(q, "feeTypeId"));
        o.addProperty("disFee", "" + dis);
        o.addProperty("realFee", "" + (fee - dis));
        o.addProperty("orderStatusId", i(q, "feeTypeId") == 2 ? 3 : 4);
        return null;
    }

    /**
     * 7 cancels an unpaid order (stock back), 5 receives (from 3 or 4), 6 closes a commented one,
     * 8 deletes a done or cancelled one.
     */
    private JsonElement updateOrderStatus(JsonObject q) {
        JsonObject o = order(s(q, "orderListNbr"));
        int from = i(o, "orderStatusId");
        int to = i(q, "orderStatusId");
        if (!(to == 7 && from == 1 || to == 5 && (from == 3 || from == 4) || to == 6 && from == 5 || to == 8 && (from == 6 || from == 7))) {
            throw new Fail(1, "order status " + from + " cannot change to " + to);
        }
        if (to == 7) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject g = goodsRow(i(e.getAsJsonObject(), "offerSpecId"));
                g.addProperty("saleCount", i(g, "saleCount") - i(e.getAsJsonObject(), "count"));
            }
        }
        o.addProperty("orderStatusId", to);
        return null;
    }

    private JsonObject order(String orderListNbr) {
        JsonObject o = find("orders", "orderListNbr", orderListNbr);
        if (o == null) {
            throw new Fail(1, "no such order");
        }
        return o;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("items");
        JsonArray items = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonObject g = goodsRow(i(item, "offerSpecId"));
            item.addProperty("orderListNbr", s(o, "orderListNbr"));
            for (String k : new String[]{"prodInstName1", "prodInstName2", "prodInstName3", "specValue", "specValue1", "specValue2", "specValue3"}) {
                item.addProperty(k, s(g, k));
            }
            item.add("imgs", imgs(g.getAsJsonArray("imgs")));
            items.add(item);
        }
        v.add("orderItems", items);
        return v;
    }

    // ---------------------------------------------------------------- helpers

    private String upload(String prefix, String base64) {
        String name = prefix + nextId++ + ".png";
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        return "img/" + name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /**
     * A new object from key/value pairs.
     */
    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[k], (Boolean) v);
            } else {
                o.addProperty((String) kv[k], (String) v);
            }
        }
        return o;
    }

    /**
     * The rows of a table (or list) whose fields equal the given key/value pairs.
     */
    private List<JsonObject> select(String table, String... kv) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            rows.add(e.getAsJsonObject());
        }
        return select(rows, kv);
    }

    private static List<JsonObject> select(List<JsonObject> rows, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            boolean in = true;
            for (int k = 0; k < kv.length; k += 2) {
                in = in && s(o, kv[k]).equals(kv[k + 1]);
            }
            if (in) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject find(String table, String... kv) {
        return find(db.getAsJsonArray(table), kv);
    }

    private static JsonObject find(JsonArray a, String... kv) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : a) {
            rows.add(e.getAsJsonObject());
        }
        rows = select(rows, kv);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private void remove(String table, String... kv) {
        remove(db.getAsJsonArray(table), kv);
    }

    private static void remove(JsonArray a, String... kv) {
        for (int k = a.size() - 1; k >= 0; k--) {
            if (!select(Collections.singletonList(a.get(k).getAsJsonObject()), kv).isEmpty()) {
                a.remove(k);
            }
        }
    }

    /**
     * Sorts by a number field ("price" = the promotion fee if any, else the fee).
     */
    private void sort(List<JsonObject> rows, final String key, final boolean desc) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = key.equals("price") ? Long.compare(price(a), price(b)) : Integer.compare(i(a, key), i(b, key));
                return desc ? -c : c;
            }
        });
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /**
     * Page&lt;T&gt; = {"data", "pageNo", "pageSize", "total"}; pageSize 0 means all.
     */
    private static JsonObject page(List<JsonObject> rows, JsonObject q) {
        int pageNo = Math.max(1, i(q, "pageNo"));
        int pageSize = i(q, "pageSize") > 0 ? i(q, "pageSize") : Math.max(1, rows.size());
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        JsonObject p = new JsonObject();
        p.add("data", array(rows.subList(from, Math.min(rows.size(), from + pageSize))));
        p.addProperty("pageNo", pageNo);
        p.addProperty("pageSize", pageSize);
        p.addProperty("total", rows.size());
        return p;
    }
}
