// Stand-in for the app's backend server: goods list and Google Play orders (credited only for a real purchase token).
package cn.calravel.hkbger.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.calravel.hkbger.standin.StandInServer.Reply;
import cn.calravel.hkbger.standin.Store.Order;
import cn.calravel.hkbger.standin.Store.User;

final class Pay {

    private Pay() {
    }

    static void register(StandInServer s) {
        Store st = s.store;

        // goods_type 1 = coins, 2 = VIP subscriptions.
        s.route("PayV1/GetGoodsList", r -> {
            int type = r.i("goods_type", 2);
            int trial = 0;
            JsonArray list = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("goods_type").getAsInt() != type) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"name", "btn_text", "btn_small_text", "description", "prompt", "price", "is_discount", "goods_id", "product_id"}) {
                    o.add(k, g.get(k));
                }
                o.addProperty("is_in_subscription", g.get("product_id").getAsString().equals(r.user.subscription) && st.level(r.user) >= 10 ? 1 : 0);
                list.add(o);
                if (g.has("trial_days") && r.user.subscription.isEmpty()) trial = 1;
            }
            JsonObject o = new JsonObject();
            o.add("pay_list", list);
            o.addProperty("show_local_price", 1);
            o.addProperty("only_free_goods", 0);
            o.add("permission_list", type == 2 ? st.seed.getAsJsonArray("vip_permissions") : new JsonArray());
            o.addProperty("contain_3_day_free", trial);
            return Reply.ok(o);
        });
        s.route("PayV1/CreateGooglePlayOrder", r -> {
            JsonObject goods = goods(st, r.s("product_id"));
            if (goods == null) return Reply.fail(400, "no such product");
            Order order = new Order();
            order.outTradeNo = "GP" + System.currentTimeMillis() + "-" + st.nextOrder++;
            order.uid = r.user.uid;
            order.goods = goods;
            order.receiptMd5 = r.s("receipt_data_md5");
            st.orders.put(order.outTradeNo, order);
            JsonObject o = new JsonObject();
            o.addProperty("out_trade_no", order.outTradeNo);
            o.addProperty("is_auto_goods", goods.get("goods_type").getAsInt() == 2 ? 1 : 0);
            o.add("goods_type", goods.get("goods_type"));
            return Reply.ok(o);
        });
        // Credits the order once, and only for a purchase token that matches the order's receipt md5.
        s.route("PayV1/QueryGoogleOrder", r -> {
            Order order = st.orders.get(r.s("out_trade_no"));
            if (order == null || order.uid != r.user.uid) return Reply.fail(400, "order not found");
            if (order.credited) return Reply.ok("success");
            String token = r.s("purchase_token");
            if (token.isEmpty()) return Reply.fail(400, "payment not found");
            if (!order.receiptMd5.isEmpty() && !Store.md5(token).equalsIgnoreCase(order.receiptMd5)) {
                return Reply.fail(400, "purchase does not match the order");
            }
            if (!st.usedPurchaseTokens.add(token)) return Reply.fail(400, "purchase already used");
            credit(st, r.user, order.goods);
            order.credited = true;
            return Reply.ok("success");
        });
    }

    private static JsonObject goods(Store st, String productId) {
        for (JsonElement e : st.seed.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void credit(Store st, User u, JsonObject goods) {
        if (goods.get("goods_type").getAsInt() == 1) {
            u.bcoin += goods.get("bcoin").getAsInt();
            return;
        }
        long now = System.currentTimeMillis();
        int level = st.level(u);
        u.vipLevel = Math.max(level, goods.get("vip_level").getAsInt());
        u.vipEnd = Math.max(now, u.vipEnd) + goods.get("vip_days").getAsLong() * 24 * 3600 * 1000;
        u.subscription = goods.get("product_id").getAsString();
    }
}
