/*
 * Builds a parameter for each payType 1 to 3 and goods type 0 to 3, always with the same three
 * extras. It compares each request body with one cell of a table with one row per payType and one
 * column per goods type. Sorting the body through a TreeMap makes the comparison independent of
 * field order. The table shows which extras each goods type keeps: the thirdpart fields for the
 * back letter, and only pgId with platformType 2 for the guarantee fee. A stamp bought in the
 * browser (payType 3) is sent as payType 4.
 */
package cn.valvofen.lib.pay.valvofen;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

public class BSPayGoodsParameterTest {

    /** Request body of each goods type on each platform (payType 1 WeChat, 2 Alipay, 3 browser). */
    @Test
    public void requestBodyByGoodsTypeAndPlatform() {
        String[][] expected = {
                // goods CA, stamp, back letter, guarantee fee
                {"{orderId=o, payType=1}", "{orderId=o, payType=1}",
                        "{orderId=o, payType=1, thirdpartId=t9, thirdpartType=5}", "{pgId=pg7, platformType=2}"},
                {"{orderId=o, payType=2}", "{orderId=o, payType=2}",
                        "{orderId=o, payType=2, thirdpartId=t9, thirdpartType=5}", "{pgId=pg7, platformType=2}"},
                {"{orderId=o, payType=3}", "{orderId=o, payType=4}",
                        "{orderId=o, payType=3, thirdpartId=t9, thirdpartType=5}", "{pgId=pg7, platformType=2}"},
        };
        for (int payType = 1; payType <= 3; payType++) {
            for (int goods = 0; goods <= 3; goods++) {
                BSPayGoodsParameter parameter = new BSPayGoodsParameter(payType, "o", goods);
                parameter.addExtraParameter("thirdpartType", 5);
                parameter.addExtraParameter("thirdpartId", "t9");
                parameter.addExtraParameter("pgId", "pg7");
                Map<String, Object> body = new TreeMap<>(JSON.parseObject(parameter.requestBody()));
                // The message names the failing payType and goods pair.
                assertEquals("payType " + payType + ", goods " + goods, expected[payType - 1][goods], body.toString());
            }
        }
    }
}
