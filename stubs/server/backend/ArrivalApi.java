/*
 * Stand-in backend (see BackendServer): the instant-arrival endpoints, the payment password check and
 * the payment. The payment is billing: it answers unpaid unless a test has set "arrival_paid" in
 * server.data itself.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

class ArrivalApi {

    static void register(BackendServer server) {
        server.route("/wallet/verify_pwd", request -> {
            JsonObject user = server.find("users", "uid", request.param("user", ""));
            if (user == null) {
                return BackendServer.answer(false, "用户不存在");
            }
            boolean ok = user.get("pay_pwd").getAsString().equals(request.param("pwd"));
            return BackendServer.answer(ok, ok ? "验证通过" : "支付密码错误");
        });
        server.route("/wallet/arrival/pay", request -> {
            // data is the order JSON as SMSCodeJni encodes it (Base64).
            JsonObject order = JsonParser.parseString(new String(Base64.getDecoder().decode(request.param("data", "")),
                StandardCharsets.UTF_8)).getAsJsonObject();
            String uid = order.has("uid") ? order.get("uid").getAsString() : "";
            BigDecimal integral = new BigDecimal(order.get("integral").getAsString());
            BigDecimal money = new BigDecimal(order.get("money").getAsString());
            if (!uid.equals(request.param("uid")) || server.find("users", "uid", uid) == null || integral.signum() <= 0
                || money.compareTo(integral.movePointLeft(2)) != 0 || money.compareTo(new BigDecimal(10000)) > 0) {
                return BackendServer.answer(false, "订单信息有误");
            }
            boolean paid = server.data.has("arrival_paid");
            order.addProperty("paid", paid);
            server.array("arrival_orders").add(order);
            return BackendServer.answer(paid, paid ? "支付成功，积分已到账" : "订单未支付：尚未收到付款");
        });
    }
}
