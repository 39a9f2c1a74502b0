/*
 * Builds the compact cashier's view tree in code, with no XML. A vertical root holds the title
 * bar, a weighted ScrollView body and a fixed tip row at the bottom, so the tip stays in view
 * while the body scrolls. Views filled in later get ids from Id_List, and the quick-pay row's
 * inner views get fixed small numbers. Most start empty or GONE, for code outside this class to
 * fill or show, and every text view comes from the text() helper.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget.TitleBar;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 横屏收银台: the compact cashier, in the colours of the full layout. From the top: the title
 * bar, the account row, the product and price box, the pay button (pay_btn) under the quick-pay
 * row, and the more-pay button, the channel grid (first_pay_btn_ly), and the tip line. pay_btn
 * comes before the grid, whose cells carry pay_btn too, so findViewById finds this one.
 */
public final class CompactPayLayout
{
    public static View create(Context context)
    {
        // getInstance also sets ResUtil's loader and loads the strings file on first use, so it
        // runs before any drawable is fetched.
        ResourceLoader res = ResourceLoader.getInstance(context);
        // Margins are converted to pixels once for this screen and reused throughout.
        int margin5 = DisplayUtil.dip2px(5.0F, context);
        int margin10 = DisplayUtil.dip2px(10.0F, context);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(BackgroundDrawables.panelBackground(context));
        View titleBar = TitleBar.create(context);
        ((TextView)titleBar.findViewById(Id_List.t_title)).setText("收银台");
        root.addView(titleBar);

        ScrollView scrollView = new ScrollView(context);
        // Height 0 with weight 1 lets the scroll body take whatever height is left after the title
        // bar and the tip row, which are measured at their own size.
        root.addView(scrollView, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.0F));
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        // The body wraps its content, so the ScrollView can scroll when the body is taller than
        // the space it is given.
        scrollView.addView(body, new ScrollView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // 账户信息
        LinearLayout accountRow = new LinearLayout(context);
        accountRow.setGravity(Gravity.CENTER_VERTICAL);
        accountRow.setPadding(margin10, margin5, margin5, margin5);
        // getDrawable returns null when the PNG is missing, which leaves the row with no
        // background.
        accountRow.setBackgroundDrawable(res.getDrawable("pay_top_line_bg"));
        body.addView(accountRow, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        accountRow.addView(text(context, Id_List.account_label, "", 16.0F, "#a9a9a9"));
        TextView account = text(context, Id_List.account, "", 16.0F, "#0066cc");
        account.setLinkTextColor(Color.parseColor("#0066cc"));
        account.setSingleLine(true);
        account.setEllipsize(TextUtils.TruncateAt.END);
        // Capped at 140 dip, on one line and ellipsized at the end, so a long account name cannot
        // push the balance and the recharge image off the row.
        account.setMaxWidth(DisplayUtil.dip2px(140.0F, context));
        account.setBackgroundDrawable(ButtonDrawables.linkBackground());
        accountRow.addView(account);
        LinearLayout balanceRow = new LinearLayout(context);
        balanceRow.setId(Id_List.balance_ly);
        balanceRow.setPadding(margin10, 0, 0, 0);
        // The balance group starts hidden and has its own id, so it can be shown as a whole.
        balanceRow.setVisibility(View.GONE);
        balanceRow.addView(text(context, View.NO_ID, "余额: ", 16.0F, "#a9a9a9"));
        balanceRow.addView(text(context, Id_List.balance, "", 16.0F, "#ff9933"));
        accountRow.addView(balanceRow);
        // A 0-width view of weight 1 takes up the free space, which pushes the recharge image to
        // the right edge.
        accountRow.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0F));
        ImageView chargeView = new ImageView(context);
        chargeView.setId(Id_List.chargeview);
        chargeView.setImageDrawable(ButtonDrawables.chargeIcon());
        // A fixed 65 x 28 dip box; ChargeIcon draws to these bounds, so its corner radius and text
        // size follow this height.
        accountRow.addView(chargeView, new LinearLayout.LayoutParams(DisplayUtil.dip2px(65.0F, context),
                DisplayUtil.dip2px(28.0F, context)));

        // 商品信息与应付金额
        LinearLayout mainBox = new LinearLayout(context);
        mainBox.setGravity(Gravity.CENTER_VERTICAL);
        mainBox.setPadding(margin10, margin5, margin10, margin5);
        mainBox.setBackgroundColor(Color.parseColor("#f1f1f1"));
        body.addView(mainBox, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        ImageView appIcon = new ImageView(context);
        appIcon.setId(Id_List.app_icon);
        int iconSize = DisplayUtil.dip2px(40.0F, context);
        LinearLayout.LayoutParams appIconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        appIconParams.rightMargin = margin10;
        mainBox.addView(appIcon, appIconParams);
        LinearLayout infoColumn = new LinearLayout(context);
        infoColumn.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1: the text column takes the space beside the 40 dip icon.
        mainBox.addView(infoColumn, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0F));
        LinearLayout nameRow = new LinearLayout(context);
        infoColumn.addView(nameRow);
        TextView chargePoint = text(context, Id_List.chargepoint_tv, "", 18.0F, "#000000");
        chargePoint.setSingleLine(true);
        chargePoint.setEllipsize(TextUtils.TruncateAt.END);
        // The product name takes the row's free width and is cut with an ellipsis, so the 客服 label
        // and the phone stay visible.
        nameRow.addView(chargePoint, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0F));
        nameRow.addView(text(context, View.NO_ID, "客服: ", 14.0F, "#575757"));
        TextView cpPhone = text(context, Id_List.cp_phone, "", 14.0F, "#575757");
        cpPhone.setLinkTextColor(Color.parseColor("#666666"));
        cpPhone.setBackgroundDrawable(ButtonDrawables.linkBackground());
        nameRow.addView(cpPhone);
        LinearLayout priceRow = new LinearLayout(context);
        // Bottom gravity lines up the differently sized price texts (16, 24 and 17 sp) along their
        // bottoms.
        priceRow.setGravity(Gravity.BOTTOM);
        infoColumn.addView(priceRow);
        priceRow.addView(text(context, View.NO_ID, "应付金额: ", 16.0F, "#a9a9a9"));
        priceRow.addView(text(context, Id_List.price_tv, "", 24.0F, "#ff7800"));
        priceRow.addView(text(context, View.NO_ID, "元", 17.0F, "#ff7800"));
        LinearLayout aibeibiRow = new LinearLayout(context);
        aibeibiRow.setId(Id_List.aibeibi_price_ly);
        aibeibiRow.setGravity(Gravity.BOTTOM);
        // The alternative price group is hidden by default and sits inside priceRow, after the 元
        // text.
        aibeibiRow.setVisibility(View.GONE);
        aibeibiRow.addView(text(context, View.NO_ID, " 或 ", 17.0F, "#575757"));
        aibeibiRow.addView(text(context, Id_List.price_aibeibi_tv, "", 24.0F, "#ff7800"));
        aibeibiRow.addView(text(context, Id_List.price_unit, "", 17.0F, "#ff7800"));
        priceRow.addView(aibeibiRow);
        ImageView hubDivider = new ImageView(context);
        hubDivider.setImageDrawable(res.getDrawable("apay_hub_divid"));
        // FIT_XY stretches the divider image across the full width at a height of 2 dip.
        hubDivider.setScaleType(ImageView.ScaleType.FIT_XY);
        body.addView(hubDivider, new LinearLayout.LayoutParams(MATCH_PARENT, DisplayUtil.dip2px(2.0F, context)));

        // 支付按钮, 快捷支付, 更多支付
        LinearLayout payRow = new LinearLayout(context);
        payRow.setGravity(Gravity.CENTER_VERTICAL);
        payRow.setPadding(margin10, margin5, margin10, margin5);
        body.addView(payRow, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // As in the full layout, the quick-pay row, when shown, lies over the pay button.
        FrameLayout payArea = new FrameLayout(context);
        // The pay area is 60 dip tall and takes the width left over by the more-pay column.
        payRow.addView(payArea, new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(60.0F, context), 1.0F));
        Button payButton = new Button(context);
        payButton.setId(Id_List.pay_btn);
        payButton.setTextSize(20.0F);
        payButton.setGravity(Gravity.CENTER);
        payButton.setTextColor(Color.parseColor("#cc6600"));
        payButton.setBackgroundDrawable(ButtonDrawables.payButtonBackground(context));
        // The 50 dip button is centred vertically inside the 60 dip frame.
        payArea.addView(payButton, new FrameLayout.LayoutParams(MATCH_PARENT, DisplayUtil.dip2px(50.0F, context), Gravity.CENTER_VERTICAL));
        // Added after the button, so the FrameLayout draws it on top; when visible and clickable,
        // it takes the touches over the button's area.
        payArea.addView(quickPayRow(context, res), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        LinearLayout moreColumn = new LinearLayout(context);
        moreColumn.setOrientation(LinearLayout.VERTICAL);
        moreColumn.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams moreColumnParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        moreColumnParams.leftMargin = margin10;
        // The more-pay column is sized to its content, with a 10 dip gap from the pay area.
        payRow.addView(moreColumn, moreColumnParams);
        ImageView cheap = new ImageView(context);
        cheap.setId(Id_List.cheap);
        cheap.setImageDrawable(res.getDrawable("apay_cheap"));
        // Starts GONE, so the column holds only the 50 dip more-pay square until this image is
        // shown.
        cheap.setVisibility(View.GONE);
        int cheapSize = DisplayUtil.dip2px(25.0F, context);
        moreColumn.addView(cheap, new LinearLayout.LayoutParams(cheapSize, cheapSize));
        TextView morePay = text(context, Id_List.more_pay, "更多\n支付", 14.0F, "#0066cc");
        morePay.setGravity(Gravity.CENTER);
        morePay.setBackgroundDrawable(ButtonDrawables.morePayBackground(context));
        int moreSize = DisplayUtil.dip2px(50.0F, context);
        moreColumn.addView(morePay, new LinearLayout.LayoutParams(moreSize, moreSize));

        // 支付方式列表, filled by the panel
        LinearLayout firstPayLayout = new LinearLayout(context);
        firstPayLayout.setId(Id_List.first_pay_btn_ly);
        firstPayLayout.setOrientation(LinearLayout.VERTICAL);
        // No children are added here; while GONE it takes no room in the body.
        firstPayLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams firstPayParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        firstPayParams.setMargins(margin10, 0, margin10, margin5);
        body.addView(firstPayLayout, firstPayParams);

        // 公告
        LinearLayout tipRow = new LinearLayout(context);
        tipRow.setGravity(Gravity.CENTER_VERTICAL);
        tipRow.setPadding(margin10, margin5, margin10, margin5);
        // Added to root, not body, so the tip line sits below the ScrollView and does not scroll
        // away.
        root.addView(tipRow, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        ImageView tipIcon = new ImageView(context);
        tipIcon.setImageDrawable(res.getDrawable("pay_tips"));
        int tipSize = DisplayUtil.dip2px(20.0F, context);
        tipRow.addView(tipIcon, new LinearLayout.LayoutParams(tipSize, tipSize));
        AlwaysMarqueeTextView tip = new AlwaysMarqueeTextView(context);
        tip.setId(Id_List.cp_tip);
        tip.setTextSize(14.0F);
        tip.setTextColor(Color.parseColor("#783e0f"));
        // Default text, shown until the tip view is given a notice.
        tip.setText("没有最新公告");
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        tipParams.leftMargin = margin5;
        tipRow.addView(tip, tipParams);
        return root;
    }

    /**
     * 快捷支付 (银行卡): the quick-pay row, hidden until the panel shows a stored card. Its numbered
     * views are nested as in the full layout, because the panel finds them by number: 136 holds
     * 259 (34, 260), 257 (68, 256) and the phone 102; 119 sits beside 136.
     */
    private static LinearLayout quickPayRow(Context context, ResourceLoader res)
    {
        // Computed again, because quickPayRow does not receive create's margins.
        int margin5 = DisplayUtil.dip2px(5.0F, context);
        LinearLayout quickPay = new LinearLayout(context);
        quickPay.setId(Id_List.apy_yjzf_btn);
        quickPay.setGravity(Gravity.CENTER_VERTICAL);
        // Clickable with no listener set here, so the row takes touches even before a click
        // handler is attached.
        quickPay.setClickable(true);
        quickPay.setVisibility(View.GONE);
        quickPay.setBackgroundDrawable(ButtonDrawables.fastPayBackground(context));
        ImageView cardIcon = new ImageView(context);
        cardIcon.setId(17);
        cardIcon.setImageDrawable(res.getDrawable("pay_type_15"));
        LinearLayout.LayoutParams cardIconParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(65.0F, context),
                DisplayUtil.dip2px(31.0F, context));
        cardIconParams.leftMargin = margin5;
        quickPay.addView(cardIcon, cardIconParams);

        LinearLayout bankInfo = new LinearLayout(context);
        bankInfo.setId(136);
        bankInfo.setOrientation(LinearLayout.VERTICAL);
        bankInfo.setPadding(margin5, 0, 0, 0);
        // The bank column wraps its content; the card-pay label beside it takes the rest of the
        // row.
        quickPay.addView(bankInfo, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        LinearLayout bankNameRow = new LinearLayout(context);
        bankNameRow.setId(259);
        bankNameRow.addView(text(context, 34, "银行:", 13.0F, "#C09F1D"));
        TextView discountTag = text(context, 260, "", 12.0F, "#ffffff");
        discountTag.setPadding(margin5, 0, margin5, 0);
        // Starts empty; with 5 dip side padding and the orange-red pill behind it, it shows as a
        // small badge once given text.
        discountTag.setBackgroundDrawable(BackgroundDrawables.tagBackground(context));
        LinearLayout.LayoutParams discountTagParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        discountTagParams.leftMargin = DisplayUtil.dip2px(10.0F, context);
        bankNameRow.addView(discountTag, discountTagParams);
        bankInfo.addView(bankNameRow);
        LinearLayout cardRow = new LinearLayout(context);
        cardRow.setId(257);
        // A masked placeholder card number, shown until it is replaced.
        cardRow.addView(text(context, 68, "**** **** **** ****", 12.0F, "#C09F1D"));
        ImageView cardArrow = new ImageView(context);
        cardArrow.setId(256);
        cardArrow.setImageDrawable(res.getDrawable("pay_right_arrow"));
        cardArrow.setVisibility(View.GONE);
        int arrowSize = DisplayUtil.dip2px(12.0F, context);
        cardRow.addView(cardArrow, new LinearLayout.LayoutParams(arrowSize, arrowSize));
        bankInfo.addView(cardRow);
        // The phone row has no id of its own; it is reached through its children 51 and 102.
        LinearLayout phoneRow = new LinearLayout(context);
        phoneRow.addView(text(context, 51, "手机号码:", 12.0F, "#C09F1D"));
        phoneRow.addView(text(context, 102, "", 12.0F, "#C09F1D"));
        bankInfo.addView(phoneRow);

        LinearLayout cardPay = new LinearLayout(context);
        cardPay.setId(119);
        cardPay.setGravity(Gravity.CENTER_VERTICAL);
        cardPay.addView(text(context, 153, "银行卡支付", 18.0F, "#C09F1D"));
        // MATCH_PARENT width fills the row space left after the icon and the bank column.
        quickPay.addView(cardPay, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        return quickPay;
    }

    /**
     * Every label and value goes through here: an id, the text, a size in sp and a colour string
     * for Color.parseColor, which throws on a malformed string. View.NO_ID is passed for labels
     * that are never looked up.
     */
    private static TextView text(Context context, int id, String text, float size, String color)
    {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
