package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;

public final class MoneyUtil
{
    /**
     * 分 转 元: the amount in fen written with two decimals, then the unit. For example,
     * format(600, "元") gives "6.00元".
     */
    public static String format(int fen, String unit)
    {
        return BigDecimal.valueOf(fen, 2).toPlainString() + unit;
    }
}
