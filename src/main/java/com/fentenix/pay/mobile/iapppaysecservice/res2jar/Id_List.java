/*
 * One int constant per view name the cashier layouts use. ResourceLoader.getId finds a field by
 * its exact name through reflection, so a name with no matching field makes getId throw
 * IllegalArgumentException. The values run one apart from 0x00100001 to 0x0010003c, so no two
 * fields share a number.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

/**
 * 视图 id: one id for every view name the cashier looks up. ResourceLoader.getId(name) reads
 * these fields, so Id_List.x and getId("x") give the same number. The values stay clear of the
 * fixed ids the panel sets by number (17, 34, 51, 68, 102, 119, 136, 153, 256 to 260).
 */
public final class Id_List
{
    /**
     * All values carry 0x0010 in the high bits, so the smallest, 0x00100001 (1048577), sits far
     * above the small fixed ids such as 17 or 260 that the layouts set by number, and the two
     * kinds never collide.
     */
    public static final int titlebar = 0x00100001;
    public static final int t_title = 0x00100002;
    public static final int pay_logo = 0x00100003;
    public static final int pay_account_ly = 0x00100004;
    public static final int account_ly = 0x00100005;
    public static final int account_label = 0x00100006;
    public static final int account = 0x00100007;
    public static final int balance_ly = 0x00100008;
    public static final int balance = 0x00100009;
    public static final int account_btn = 0x0010000a;
    public static final int chargeviewL = 0x0010000b;
    public static final int chargeview = 0x0010000c;
    public static final int cp_ly = 0x0010000d;
    public static final int cp_phone_label = 0x0010000e;
    public static final int cp_phone = 0x0010000f;
    public static final int lmain_box = 0x00100010;
    public static final int lmain_arrow = 0x00100011;
    public static final int lmain_chargepoint_ly = 0x00100012;
    public static final int ltv_pay_name_text = 0x00100013;
    public static final int ltv_pay_name = 0x00100014;
    public static final int lcp_arrow = 0x00100015;
    public static final int lmain_content_ly = 0x00100016;
    public static final int ltv_content_text = 0x00100017;
    public static final int ltv_content = 0x00100018;
    public static final int lmain_cp_ly = 0x00100019;
    public static final int ltv_cpname_text = 0x0010001a;
    public static final int ltv_cpname = 0x0010001b;
    public static final int lmain_cpphone_ly = 0x0010001c;
    public static final int ltv_cpphone_text = 0x0010001d;
    public static final int ltv_cpphone = 0x0010001e;
    public static final int lmain_fee_ly = 0x0010001f;
    public static final int lpay_fee_text = 0x00100020;
    public static final int lsp_fee = 0x00100021;
    public static final int ltv_fee = 0x00100022;
    public static final int lmoney_ly = 0x00100023;
    public static final int tv_pname = 0x00100024;
    public static final int ltv_price = 0x00100025;
    public static final int lpay_aibeibi_ly = 0x00100026;
    public static final int ltv_aibeibi = 0x00100027;
    public static final int ltv_unit_name = 0x00100028;
    public static final int fee_ly = 0x00100029;
    public static final int fast_pay_ly = 0x0010002a;
    /**
     * CompactPayLayout sets this on its pay button and relies on that button coming before the
     * channel grid, so findViewById returns it and not a grid cell.
     */
    public static final int pay_btn = 0x0010002b;
    /**
     * Id of the quick-pay row in CompactPayLayout, the parent of the numbered card views.
     */
    public static final int apy_yjzf_btn_ly = 0x0010002c;
    public static final int apy_yjzf_btn = 0x0010002d;
    public static final int more_pay = 0x0010002e;
    public static final int cheap = 0x0010002f;
    public static final int first_pay_tip = 0x00100030;
    public static final int lfirst_pay_btn_ly = 0x00100031;
    public static final int first_pay_btn_ly = 0x00100032;
    public static final int cp_tip = 0x00100033;
    public static final int chargepoint_tv = 0x00100034;
    public static final int app_icon = 0x00100035;
    public static final int price_tv = 0x00100036;
    public static final int aibeibi_price_ly = 0x00100037;
    public static final int price_aibeibi_tv = 0x00100038;
    public static final int price_unit = 0x00100039;
    public static final int pay_btn_img = 0x0010003a;
    public static final int pay_btn_text = 0x0010003b;
    /**
     * A new id should take the next value after 0x0010003c, since reusing a number would let
     * findViewById return the wrong view.
     */
    public static final int pay_btn_discount = 0x0010003c;
}
