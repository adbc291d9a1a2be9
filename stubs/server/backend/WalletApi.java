/* Stand-in backend (see BackendServer): the wallet endpoints — points, tips, and the order payment,
   which is billing and answers unpaid unless a test sets paid itself. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class WalletApi {

    /** Billing: orders are recorded and answered unpaid; only a test's own call sets this (each new server clears it). */
    public static boolean paid;

    static void register(BackendServer server) {
        paid = false;
        server.route("/wallet/points", r -> {
            JsonObject currency = currency(server, r);
            if (currency == null) {
                return BackendServer.answer(false, "没有这种货币");
            }
            JsonObject data = new JsonObject();
            data.add("currency_name", currency.get("currency_name"));
            data.add("sum", currency.get("sum"));
            JsonObject answer = BackendServer.answer(true, null);
            answer.add("data", data);
            return answer;
        });
        // Newest first: item i of the list is the i-th tip from the end.
        server.route("/wallet/tips", r -> {
            JsonArray tips = server.array("tips");
            JsonArray page = new JsonArray();
            int index = r.intParam("index", 0);
            for (int i = index; i < index + r.intParam("size", 10) && i < tips.size(); i++) {
                page.add(tips.get(tips.size() - 1 - i));
            }
            JsonObject answer = BackendServer.answer(true, null);
            answer.add("data", page);
            return answer;
        });
        server.route("/wallet/tips/del", r -> {
            JsonObject tip = server.find("tips", "msg_id", r.param("msg_id", ""));
            if (tip == null) {
                return BackendServer.answer(false, "消息不存在");
            }
            server.array("tips").remove(tip);
            JsonObject data = new JsonObject();
            data.add("msg_id", tip.get("msg_id"));
            JsonObject answer = BackendServer.answer(true, "删除成功");
            answer.add("data", data);
            return answer;
        });
        server.route("/wallet/order/pay", r -> {
            double integral;
            try {
                integral = Double.parseDouble(r.param("integral", ""));
            } catch (NumberFormatException e) {
                integral = 0;
            }
            if (currency(server, r) == null || integral <= 0) {
                return BackendServer.answer(false, "订单信息有误");
            }
            JsonObject order = new JsonObject();
            r.params.forEach(order::addProperty);
            order.addProperty("order_id", String.valueOf(server.array("orders").size() + 1));
            order.addProperty("status", paid ? "paid" : "unpaid");
            server.array("orders").add(order);
            return paid ? BackendServer.answer(true, "支付成功") : BackendServer.answer(false, "订单未支付");
        });
    }

    private static JsonObject currency(BackendServer server, BackendServer.Request r) {
        JsonObject currency = server.find("currencies", "currency_id", r.param("currency_id", ""));
        return currency != null && currency.get("currency_type").getAsString().equals(r.param("currency_type")) ? currency : null;
    }
}
