/*
 * Builds the checkout panel once and then keeps it current. createContent either inflates the
 * compact layout or builds the full view tree in code, and then runs initCompactViews or
 * initFullViews on the result. Those two methods find views by id, fill in notices, account and
 * fee, and then run the fee binding. The fee binding selects payPage.selectedFee, shows the price,
 * rebuilds payPage.channelList and calls refreshPayMethod. refreshPayMethod picks balance, the
 * stored card, the last used type or the channel grid, and bindPayChannel wires the pay button for
 * that choice. All the steps share state held on payPage, so the same order of calls holds on both
 * paths: the balance flag before refreshAccount, and channelList before refreshPayMethod.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.data.model.BankCard;
import com.fentenix.pay.mobile.data.model.Fee;
import com.fentenix.pay.mobile.data.model.Notice;
import com.fentenix.pay.mobile.data.model.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayPage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CompactPayLayout;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget.BalancePayButton;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget.PayTypeButton;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget.TitleBar;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlwaysMarqueeTextView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.MoneyUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.UiConfig;
import com.fentenix.pay.stat.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the checkout panel. It shows the account, the fee and the chosen payment method, either
 * in the inflated compact layout or in the layout built in code. Both layouts share one set of
 * view fields.
 */
public final class PayChannelPanel extends BasePayPanel
{
    boolean initialized = false;

    /**
     * Filled by refreshPayMethod from the card shortcut's cardInfo whenever that path runs, so it
     * holds the cards from the most recent card-shortcut refresh. Only the entry at index 0 is
     * shown.
     */
    public List bankCards;
    int selectedIndex = 0;
    int counter = 0;

    /**
     * Holds the notices joined with spaces. It is bound by whichever init method ran, and refresh
     * checks it for null before writing to it.
     */
    private AlwaysMarqueeTextView cpTipView;

    /**
     * The ltv fields, feeLayout, fastPayLayout, firstPayTip and payAccountLayout are bound only by
     * initFullViews. In compact mode they stay null, so bindFeeList and bindFeeItem are reached
     * only from the full layout path.
     */
    private TextView ltvFee;
    private TextView ltvCpName;
    private TextView ltvCpPhone;
    private TextView ltvPayName;
    private TextView ltvContent;
    private TextView ltvPrice;
    private TextView ltvAibeibi;
    private TextView ltvUnitName;
    private View fastPayLayout;
    /**
     * These two are bound only in compact mode. They show the amount and the same amount formatted
     * by payPage.formatPrice.
     */
    private TextView priceView;
    private TextView priceAibeibiView;
    /**
     * Found as aibeibi_price_ly in compact mode and as lpay_aibeibi_ly in full mode.
     * refreshPayMethod hides it at the start of every call and shows it again only when balance
     * (type 7) becomes the selection.
     */
    private View aibeibiPriceLayout;
    /**
     * Shared by both layouts. Its text is set by refreshPayMethod, bindPayChannel or
     * showSureButton, and its tag holds the id of the type it was last bound to.
     */
    private Button payButton;
    /**
     * Found as apy_yjzf_btn in compact mode and as apy_yjzf_btn_ly in full mode. Its visibility at
     * the end of refreshPayMethod decides whether the channel grid container is shown.
     */
    private View yjzfButtonLayout;
    /**
     * Found by the numeric ids 136 and 119 under the quick-pay container. The first shows the
     * stored card and the second is hidden whenever the card shortcut is used.
     */
    private LinearLayout bankChannelLayout;
    private LinearLayout cardChannelLayout;
    private LinearLayout bankDetailLayout;
    private LinearLayout bankNameLayout;
    private TextView bankTipView;
    /**
     * In full mode this is the more-pay Button, which works as a TextView because Button extends
     * TextView.
     */
    private TextView morePayView;
    private TextView cpPhoneView;
    private TextView chargePointView;
    /**
     * The height of the full-mode account area, set to 45dp or 60dp by refreshPayMethod depending
     * on whether the balance row is shown.
     */
    private View payAccountLayout;
    private TextView accountView;
    private TextView accountLabelView;
    private TextView balanceView;
    private View balanceLayout;
    private ImageView payLogoView;
    /**
     * The container that buildChannelList appends rows to. Callers clear it with removeAllViews
     * before each rebuild, so it holds only the current grid.
     */
    LinearLayout firstPayButtonLayout;
    private ImageView cheapView;
    private View mainArrow;
    ImageView cpArrow;
    private ImageView chargeArrowView;
    private View firstPayTip;
    /**
     * The clickable fee dropdown area. bindFeeList hides it when there is at most one fee label
     * and otherwise attaches the fee selection listener to it.
     */
    RelativeLayout feeLayout;
    // The fees that bindFeeList gave a label, in the labels' order.
    private final ArrayList labelledFees = new ArrayList();

    /**
     * Only hands page and container to the base class. The views are bound later, when
     * createContent runs one of the init methods.
     */
    public PayChannelPanel(PayPage page, ViewGroup container)
    {
        super(page, container);
    }

    /**
     * Binds the compact layout's views by resource name and fills them from payPage.order. Unlike
     * the full layout, compact mode looks only at the order's first fee and shows no fee dropdown,
     * so it computes the price, rebuilds the channels and calls refreshPayMethod directly. It must
     * run after the compact view is wrapped, because every lookup starts from root.
     */
    private void initCompactViews(View root)
    {
        this.payLogoView = ((ImageView)root.findViewById(ResUtil.id("pay_logo")));
        payLogoView.setOnLongClickListener(new CompactLogoLongClickListener(this));
        this.payLogoView.setImageDrawable(ResUtil.drawable("pay_logo"));
        this.accountLabelView = ((TextView)root.findViewById(ResUtil.id("account_label")));
        this.accountView = ((TextView)root.findViewById(ResUtil.id("account")));
        this.balanceView = ((TextView)root.findViewById(ResUtil.id("balance")));
        this.balanceLayout = root.findViewById(ResUtil.id("balance_ly"));
        this.chargePointView = ((TextView)root.findViewById(ResUtil.id("chargepoint_tv")));
        // The result is unused. The call only comes before the static ResourceLoader lookup below.
        ResourceLoader.getInstance(payPage.activity);
        ImageView iconView = (ImageView)root.findViewById(ResourceLoader.getId("app_icon"));
        // The icon is the host application's own launcher icon.
        iconView.setImageResource(payPage.activity.getApplication().getApplicationContext().getApplicationInfo().icon);
        this.priceView = ((TextView)root.findViewById(ResUtil.id("price_tv")));
        this.aibeibiPriceLayout = root.findViewById(ResUtil.id("aibeibi_price_ly"));
        this.priceAibeibiView = ((TextView)root.findViewById(ResUtil.id("price_aibeibi_tv")));
        ((TextView)root.findViewById(ResUtil.id("price_unit"))).setText(payPage.unit());
        this.payButton = ((Button)root.findViewById(ResUtil.id("pay_btn")));
        this.firstPayButtonLayout = ((LinearLayout)root.findViewById(ResUtil.id("first_pay_btn_ly")));
        this.yjzfButtonLayout = root.findViewById(ResUtil.id("apy_yjzf_btn"));
        // 快捷支付区域的子视图按数字 id 查找
        this.bankChannelLayout = ((LinearLayout)this.yjzfButtonLayout.findViewById(136));
        this.cardChannelLayout = ((LinearLayout)this.yjzfButtonLayout.findViewById(119));
        // 257 and 259 are searched under the view with id 136, so in the compact layout they must
        // sit inside that view.
        this.bankDetailLayout = ((LinearLayout)this.bankChannelLayout.findViewById(257));
        this.bankNameLayout = ((LinearLayout)this.bankChannelLayout.findViewById(259));
        this.bankTipView = ((TextView)this.bankNameLayout.findViewById(260));
        // Compact mode binds neither fastPayLayout nor firstPayTip, which is why refreshPayMethod
        // checks compactMode before touching those.
        this.morePayView = ((TextView)root.findViewById(ResUtil.id("more_pay")));
        this.cpPhoneView = ((TextView)root.findViewById(ResUtil.id("cp_phone")));
        this.cheapView = ((ImageView)root.findViewById(ResUtil.id("cheap")));
        this.cpTipView = ((AlwaysMarqueeTextView)root.findViewById(ResUtil.id("cp_tip")));
        this.chargeArrowView = ((ImageView)root.findViewById(ResUtil.id("chargeview")));

        // 填充数据
        // 应用提示
        StringBuilder t = new StringBuilder();
        // Notices are joined with four spaces after each one. For example, "A" and "B" give "A
        // B    ". With no notices the view keeps its default text.
        ArrayList notices = payPage.order.notices();
        if (notices != null && notices.size() != 0)
        {
            Iterator iter = notices.iterator();
            while (iter.hasNext())
            {
                Notice n = (Notice)iter.next();
                t.append(n.text).append("    ");
            }
            this.cpTipView.setText(t.toString());
        }

        ArrayList supportTypes = this.payPage.order.payTypes();
        // The flag is reset before scanning so it only reflects the current order. refreshAccount
        // reads it, so it must be set before that call.
        payPage.hasBalancePay = false;
        // The loop does not stop at the first match. Any entry with id 7 sets the flag, so a
        // repeated type 7 changes nothing.
        for (int k = 0; k < supportTypes.size(); k++)
        {
            PayType type = (PayType)supportTypes.get(k);
            if (type.id() == 7)
            {
                payPage.hasBalancePay = true;
            }
        }

        // 余额
        refreshAccount();

        // In compact mode at most one label is added, because only fees.get(0) is examined. The
        // list is therefore empty or holds one entry.
        ArrayList prices = new ArrayList();
        // 填充资费信息
        if (payPage.order != null)
        {
            String phone = payPage.order.phone();
            // The phone is clickable only when telephony is available and the SIM is ready.
            // Otherwise it is plain text.
            if (DeviceUtil.isTelephonyAvailable(payPage.activity) && DeviceUtil.isSimReady(payPage.activity))
            {
                // The empty href only gives the number link styling. The tap itself is handled by
                // CpPhoneClickListener, which is given the raw phone string.
                this.cpPhoneView.setText(Html.fromHtml("<a href=\"\"> " + phone + "</a>"));
                this.cpPhoneView.setOnClickListener(new CpPhoneClickListener(this, phone));
            } else
            {
                this.cpPhoneView.setText(phone);
            }
            // The charge point text is taken straight from the order, with no formatting.
            chargePointView.setText(payPage.order.chargePoint());

            List fees = this.payPage.order.fees();
            if (fees != null && fees.size() > 0)
            {
                // Only the first fee is used in compact mode. Any further fees in the list are
                // ignored here.
                this.payPage.selectedFee = ((Fee)fees.get(0));

                Fee f = (Fee)fees.get(0);// 选中的资费

                // Type 1 adds no label and calls onFreeFee. Types 2 to 9, 100 and 101 show the fee
                // name. Any other type adds nothing, so the order is then treated as having no
                // displayable fee.
                switch (f.type()){
                    case 0:
                        // fixedAmount is price times rate. For example, price 6 at rate 10 gives
                        // 60. Only type 0 sets it, and later type-0 displays read it.
                        this.payPage.fixedAmount = (this.payPage.price * this.payPage.rate);
                        prices.add(MoneyUtil.format(this.payPage.price, "元"));
                        break;
                    case 1:
                        payPage.onFreeFee();
                        break;

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 100:
                    case 101:
                        prices.add(f.name());
                        break;
                    default:
                        break;
                }
            }
        }

        if (prices.size() > 0)
        {
            // 显示应付金额
            payPage.selectedFee = ((Fee)payPage.order.fees().get(0));

            boolean showButtons = true;
            // Buttons are hidden for fee types 1, 100 and 101, and for type 0 when fixedAmount is
            // 0. The panel then shows a zero price and a confirm button instead of payment
            // channels.
            if (1 == payPage.selectedFee.type() || 100 == payPage.selectedFee.type() || 101 == payPage.selectedFee.type() || (payPage.selectedFee.type() == 0 && payPage.fixedAmount == 0)) {
                showButtons = false;
            }

            if (showButtons)
            {
                // Type 0 shows fixedAmount, which is price times rate and was computed above.
                // Other types show the fee's own amount. Both the money text and the formatPrice
                // text use the same value, so the two rows always agree.
                if (payPage.selectedFee.type() == 0)
                {
                    priceView.setText(MoneyUtil.format(payPage.fixedAmount, ""));
                    priceAibeibiView.setText(payPage.formatPrice(payPage.fixedAmount));
                } else
                {
                    priceView.setText(MoneyUtil.format(payPage.selectedFee.amount(), ""));
                    priceAibeibiView.setText(payPage.formatPrice(payPage.selectedFee.amount()));
                }
                // Channels are rebuilt for the selected fee before the pay method is chosen,
                // because refreshPayMethod reads channelList.
                payPage.channelList = payPage.createChannels();
                bindMoreListener();
                this.refreshPayMethod();
            } else
            {
                // A free or zero order shows literal zeros, the discount icon is hidden, and the
                // pay button is turned into a confirm button instead of running the channel
                // choice.
                priceView.setText("0  ");
                priceAibeibiView.setText("0 ");
                cheapView.setVisibility(View.GONE);
                showSureButton();
            }
        } else
        {
            // No displayable fee leaves a placeholder Fee built from byte 0 as the selection.
            payPage.selectedFee = new Fee((byte)0);
        }

        // The charge arrow listener is attached on every path, including the no-fee and free-fee
        // ones.
        chargeArrowView.setOnClickListener(new CompactChargeClickListener(this));
    }

    /**
     * A lower priority value ranks higher. The cheap icon is shown when any other channel in
     * channelList outranks the selected one.
     */
    private void updateDiscountArrow(PayType selectedPayType)
    {
        boolean showArrow = false;
        // Every channel is compared, and the selected one is skipped by id even when it appears in
        // the list. Equal priority does not count. For example, with the selected priority at 3, a
        // channel with priority 2 shows the icon and one with priority 3 does not.
        Iterator iter = this.payPage.channelList.iterator();
        while (iter.hasNext())
        {
            PayType payType = (PayType)iter.next();
            if ((payType.id != selectedPayType.id) && (payType.priority < selectedPayType.priority))
            {// 存在比当前优先级更高的支付通道
                showArrow = true;
                break;
            }
        }

        if (showArrow)
        {
            cheapView.setVisibility(View.VISIBLE);
        } else
        {
            cheapView.setVisibility(View.GONE);
        }
    }

    /**
     * This hands a PanelCallback for this panel to payPage.execute.
     */
    static void runPanelCallback(PayChannelPanel panel)
    {
        panel.payPage.execute(new PanelCallback(panel));
    }

    /**
     * Binds the code-built full layout and fills it from payPage.order. Views are found through
     * ResUtil.id names or Id_List constants, while createContent assigns Id_List constants or
     * ResourceLoader ids, so each name here must resolve to the id that was set there. The account
     * is filled before bindFeeList, which then selects the fee and starts the pay method choice.
     */
    private void initFullViews(View root)
    {
        // 标题
        ImageView logo = (ImageView)root.findViewById(ResUtil.id("titlebar")).findViewById(ResUtil.id("pay_logo"));
        logo.setImageDrawable(ResUtil.drawable("pay_logo"));
        logo.setOnLongClickListener(new LogoLongClickListener(this));
        // 账户信息
        accountLabelView = ((TextView)root.findViewById(ResUtil.id("account_label")));
        accountView = ((TextView)root.findViewById(ResUtil.id("account")));
        balanceView = ((TextView)root.findViewById(ResUtil.id("balance")));
        balanceLayout = root.findViewById(ResUtil.id("balance_ly"));
        // This area is resized between 45dp and 60dp by refreshPayMethod.
        payAccountLayout = root.findViewById(Id_List.pay_account_ly);

        // 商品信息
        ltvPayName = (TextView)root.findViewById(ResUtil.id("ltv_pay_name"));
        ltvContent = (TextView)root.findViewById(ResUtil.id("ltv_content"));
        ltvCpName = (TextView)root.findViewById(ResUtil.id("ltv_cpname"));
        ltvCpPhone = (TextView)root.findViewById(ResUtil.id("ltv_cpphone"));
        // Phone numbers are linkified under the same telephony and SIM condition used in compact
        // mode.
        if (DeviceUtil.isTelephonyAvailable(payPage.activity) && DeviceUtil.isSimReady(payPage.activity))
            ltvCpPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);// 电话超链接
        ltvFee = (TextView)root.findViewById(ResUtil.id("ltv_fee"));
        // Looked up by the lsp_fee name that createContent gave the fee spinner.
        feeLayout = (RelativeLayout)root.findViewById(ResUtil.id("lsp_fee"));
        ltvPrice = (TextView)root.findViewById(ResUtil.id("ltv_price"));
        ltvAibeibi = (TextView)root.findViewById(ResUtil.id("ltv_aibeibi"));
        ltvUnitName = (TextView)root.findViewById(ResUtil.id("ltv_unit_name"));
        mainArrow = root.findViewById(ResUtil.id("lmain_arrow"));
        cpArrow = (ImageView)root.findViewById(ResUtil.id("lcp_arrow"));

        // 支付按钮
        payButton = (Button)root.findViewById(ResUtil.id("pay_btn"));
        fastPayLayout = root.findViewById(ResUtil.id("fast_pay_ly"));
        firstPayButtonLayout = (LinearLayout)root.findViewById(ResUtil.id("lfirst_pay_btn_ly"));
        yjzfButtonLayout = root.findViewById(ResUtil.id("apy_yjzf_btn_ly"));
        // In full mode these are found from root, unlike compact mode, which searches inside the
        // quick-pay container. In the built tree, 257 and 259 are children of the view with id 136
        // either way.
        bankChannelLayout = (LinearLayout)root.findViewById(136);
        cardChannelLayout = (LinearLayout)root.findViewById(119);
        bankDetailLayout = (LinearLayout)root.findViewById(257);
        bankNameLayout = (LinearLayout)bankChannelLayout.findViewById(259);
        bankTipView = ((TextView)bankNameLayout.findViewById(260));
        morePayView = ((TextView)root.findViewById(ResUtil.id("more_pay")));
        aibeibiPriceLayout = root.findViewById(ResUtil.id("lpay_aibeibi_ly"));
        cheapView = ((ImageView)root.findViewById(ResUtil.id("cheap")));
        firstPayTip = root.findViewById(ResUtil.id("first_pay_tip"));
        chargeArrowView = (ImageView)root.findViewById(ResUtil.id("chargeviewL"));

        // 箭头控制
        final View contentLayout = root.findViewById(ResUtil.id("lmain_content_ly"));
        final View cpLayout = root.findViewById(ResUtil.id("lmain_cp_ly"));
        final View cpPhoneLayout = root.findViewById(ResUtil.id("lmain_cpphone_ly"));
        // Both arrow listeners get the same three rows, which createContent creates hidden, so
        // either arrow can toggle them.
        mainArrow.setOnClickListener(new MainArrowClickListener(this,
                contentLayout, cpLayout, cpPhoneLayout));

        cpArrow.setOnClickListener(new CpArrowClickListener(this,
                contentLayout, cpLayout, cpPhoneLayout));

        // 应用提示
        cpTipView = ((AlwaysMarqueeTextView)root.findViewById(ResUtil.id("cp_tip")));
        // Notices are joined exactly as in compact mode, and an empty list keeps the default tip
        // text set in createContent.
        StringBuilder t = new StringBuilder();
        ArrayList notices = payPage.order.notices();
        if (notices != null && notices.size() != 0)
        {
            Iterator iter = notices.iterator();
            while (iter.hasNext())
            {
                Notice n = (Notice)iter.next();
                t.append(n.text).append("    ");
            }
            cpTipView.setText(t.toString());
        }

        ArrayList supportTypes = this.payPage.order.payTypes();
        // Reset before the scan so the flag matches this order. refreshAccount reads it on the
        // next line.
        payPage.hasBalancePay = false;

        for (int k = 0; k < supportTypes.size(); k++)
        {
            PayType type = (PayType)supportTypes.get(k);
            if (type.id() == 7)
            {
                payPage.hasBalancePay = true;
            }
        }

        // 账户信息
        refreshAccount();

        // Runs last because it selects the fee and calls refreshPayMethod, which needs the account
        // and balance views already bound.
        bindFeeList();

        chargeArrowView.setOnClickListener(new ChargeClickListener(this));
    }

    /**
     * The pay button is tagged with the type id and given a click listener for this type. Callers
     * set the base button text first, because any suffix is appended to whatever text is current.
     */
    private void bindPayChannel(PayType selectedPayType)
    {
        // The tag is the boxed type id, so anything reading it back gets an Integer.
        payButton.setTag(selectedPayType.id);
        payButton.setOnClickListener(new PayButtonClickListener(this, selectedPayType));

        // 设置折扣信息
        String buttonText = payButton.getText().toString();
        int discount = selectedPayType.discount();

        // The size is reset first so each call starts from 23 and does not keep the smaller size
        // from an earlier binding.
        payButton.setTextSize(23.0F);
        // A discount of 0 or less, or exactly 100, leaves the text at size 23. Above 100 the bonus
        // or price is applied, and the text is reset and shrunk. Strictly between 0 and 100, a
        // discount suffix is appended.
        if (discount <= 0 || discount >= 100)
        {
            if (discount > 100)
            {
                if (selectedPayType.id == 7)
                {
                    // Above 100, type 7 goes to applyBonus and every other type goes to
                    // applyPrice. Neither is called for discounts of 100 or below.
                    payPage.applyBonus(selectedPayType);
                } else
                {
                    payPage.applyPrice(selectedPayType);
                }

                // This rewrites the text captured before any change, so no suffix is added above
                // 100, and only the size changes.
                payButton.setText(buttonText);
                payButton.setTextSize(18.0F);
            }
        } else
        {
            payButton.setTextSize(18.0F);
            // Multiples of 10 print whole tenths and others print one decimal. For example, 90
            // gives "(9折)" and 95 gives "(9.5折)".
            if (("" + discount).endsWith("0"))
            {

                payButton.setText(buttonText + String.format("(%d折)", discount / 10));
            } else
            {
                payButton.setText(buttonText + String.format("(%2.1f折)", discount / 10.0D));
            }
        }
        // This needs payPage.channelList to be filled already, which the fee binding does before
        // it calls refreshPayMethod.
        updateDiscountArrow(selectedPayType);
    }
    /**
     * Fills the full layout's product rows and fee area from payPage.order. It builds fee labels
     * and, in the same pass, the matching labelledFees list, then picks dropdown, single label or
     * free text by the label count. Both the dropdown and the single-label path end by rebuilding
     * channels and calling refreshPayMethod, unless the fee is free.
     */
    private void bindFeeList()
    {
        ArrayList prices = new ArrayList<String>();
        // Cleared first so labelledFees and the prices list line up index for index in this pass.
        labelledFees.clear();
        // 填充资费信息
        if (payPage.order != null)
        {
            // The product name, content, merchant name and phone come straight from fields of the
            // order. The phone view gets its auto-link mask in initFullViews before this text is
            // set.
            ltvPayName.setText(payPage.order.productName);
            ltvContent.setText(payPage.order.content);
            ltvCpName.setText(payPage.order.cpName);
            ltvCpPhone.setText(payPage.order.cpPhone);
            ltvUnitName.setText(payPage.unit());

            List fees = this.payPage.order.fees();
            if ((fees != null) && (fees.size() > 0)) {
                this.payPage.selectedFee = ((Fee)fees.get(0));

                // Every fee is scanned, and each type-0 fee rewrites fixedAmount from the same
                // price and rate. The first fee stays the selection until bindFeeItem or the
                // single-fee path changes it.
                for (Iterator feeIterator = fees.iterator(); feeIterator.hasNext();) {
                    final Fee fee = (Fee)feeIterator.next();

                    switch (fee.type()){
                        case 0:
                            this.payPage.fixedAmount = (this.payPage.price * this.payPage.rate);
                            prices.add(MoneyUtil.format(this.payPage.price, "元"));
                            // labelledFees grows only where prices does, which keeps the two lists
                            // parallel. For example, fee types [1, 0, 3] give two labels, the
                            // price for the type-0 fee and the name of the type-3 fee, with
                            // labelledFees holding those two fees. Index 0 then means the second
                            // fee of the order.
                            labelledFees.add(fee);
                            break;
                        case 1:
                            // A type-1 fee calls onFreeFee each time it is seen and adds no label,
                            // so it never appears in the dropdown.
                            payPage.onFreeFee();
                            break;

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 100:
                        case 101:
                            prices.add(fee.name());
                            labelledFees.add(fee);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (prices.size() > 0)
        {
            // Two or more labels give a dropdown, bound first to index 0. One label gives static
            // text, and no labels mark the product as free.
            if (prices.size() > 1)
            {
                // The labels are copied into an array because bindFeeItem and
                // FeeSelectClickListener take a String array indexed like labelledFees.
                final String[] fees = new String[prices.size()];
                for (int k = 0; k < prices.size(); ++k)
                {
                    fees[k] = (String) prices.get(k);
                }

                // Binding index 0 selects labelledFees.get(0), sets the price and runs the pay
                // method choice. This happens before the listener is attached, so the row shows a
                // label from the start.
                bindFeeItem(0, fees, feeLayout);
                feeLayout.setOnClickListener(new FeeSelectClickListener(this,
                        fees));
            } else
            {
                // With one label the dropdown is hidden and the plain text view takes its place,
                // showing that single label.
                feeLayout.setVisibility(View.GONE);
                ltvFee.setVisibility(View.VISIBLE);
                ltvFee.setText((CharSequence)prices.get(0));
                // This path selects the order's first fee directly rather than going through
                // labelledFees.
                payPage.selectedFee = ((Fee)payPage.order.fees().get(0));
                // The single-fee path logs the fee-priority event here. The dropdown path logs it
                // in bindFeeItem.
                EventTracker.getInstance(payPage.activity).onEventValue(1203, "" + payPage.selectedFee.priority);

                boolean showButton = true;
                // This uses the same free test as compact mode: type 1, 100 or 101, or type 0
                // whose price times rate is 0.
                if (1 == payPage.selectedFee.type() || 100 == payPage.selectedFee.type() || 101 == payPage.selectedFee.type() || (payPage.selectedFee.type() == 0 && payPage.fixedAmount == 0)) {
                    showButton = false;
                }

                if (showButton)
                {
                    if (payPage.selectedFee.type() == 0)
                    {
                        ltvPrice.setText(MoneyUtil.format(payPage.fixedAmount, ""));
                        ltvAibeibi.setText(payPage.formatPrice(payPage.fixedAmount));
                    } else
                    {
                        ltvPrice.setText(MoneyUtil.format(payPage.selectedFee.amount(), ""));
                        ltvAibeibi.setText(payPage.formatPrice(payPage.selectedFee.amount()));
                    }
                    // The channels are rebuilt before refreshPayMethod reads them, and the
                    // more-pay listener is reattached on each rebuild.
                    payPage.channelList = payPage.createChannels();
                    bindMoreListener();
                    this.refreshPayMethod();
                } else
                {
                    // 本商品 免费
                    ltvPrice.setText("0  ");
                    ltvAibeibi.setText("0 ");
                    // The free path leaves channelList and the channel choice untouched and only
                    // turns the pay button into a confirm button.
                    showSureButton();
                }
            }
        } else
        {
            // No labels at all shows the fixed free text in place of the dropdown and selects a
            // placeholder Fee built from byte 0.
            feeLayout.setVisibility(View.GONE);
            ltvFee.setVisibility(View.VISIBLE);
            ltvFee.setText("本商品暂时免费");
            payPage.selectedFee = new Fee((byte)0);
        }
    }
    /**
     * The account label comes from resource strings. A logged-in user sees the account name as a
     * link, with the charge arrow shown only when balance pay is offered. A guest sees a login
     * link instead. The method always ends by refreshing the balance text.
     */
    private void refreshAccount()
    {
        // getInstance is called before each static getString, in the same way as the other
        // ResourceLoader lookups in this class.
        ResourceLoader.getInstance(payPage.activity);
        String userLabel = ResourceLoader.getString("pay_account_user");
        ResourceLoader.getInstance(payPage.activity);
        // The user label is passed as an argument to the pay_now_charge string, so the account
        // label is that format string filled with it.
        String accountLabel = ResourceLoader.getString("pay_now_charge", userLabel);
        accountLabelView.setText(accountLabel);
        if (payPage.loggedIn)
        {
            // The empty anchor only gives link styling. Taps are handled by the listener set
            // below.
            accountView.setText(Html.fromHtml("<a href=\"\">" + payPage.accountName + "</a>"));
            accountView.setClickable(true);
            // The visibility set here is replaced right away by the hasBalancePay check below, so
            // the final state depends only on that flag.
            chargeArrowView.setVisibility(View.VISIBLE);

            if (payPage.hasBalancePay)
            {
                chargeArrowView.setVisibility(View.VISIBLE);
            }else{
                chargeArrowView.setVisibility(View.GONE);
            }

            accountView.setOnClickListener(new AccountClickListener(this));
        } else
        {
            // A guest sees a link-styled login text, and the charge arrow is hidden whatever
            // hasBalancePay says.
            String loginText = ResUtil.string("pay_login_50");
            accountView.setText(Html.fromHtml("<a href=\"\">" + loginText + "</a>"));
            accountView.setClickable(true);
            chargeArrowView.setVisibility(View.GONE);
            accountView.setOnClickListener(new LoginClickListener(this));
        }
        // The balance is refreshed on both the logged-in and the guest path.
        refreshBalance();
    }

    /**
     * Used by both init paths and by bindFeeList when the selected fee is free. It changes the
     * existing pay button in place and does not touch the channel grid or quick-pay row.
     */
    private void showSureButton()
    {
        // INVISIBLE keeps the more-pay slot's space. The pay button becomes a confirm button with
        // its own listener.
        morePayView.setVisibility(View.INVISIBLE);
        payButton.setText(ResUtil.string("pay_btn_sure"));
        payButton.setOnClickListener(new SureClickListener(this));
    }

    /**
     * Called after every channel rebuild. Setting the listener again replaces the one from the
     * previous call on the same view.
     */
    private void bindMoreListener()
    {
        morePayView.setOnClickListener(new MorePayClickListener(this));
    }

    /**
     * Chooses the payment method for the current fee and updates the pay area to match, leaving
     * the result in payPage.selectedPayType (null when the grid is shown). It reads
     * payPage.channelList, payTypeMap, balance and the stored last type, so callers must rebuild
     * channelList first.
     */
    private void refreshPayMethod() {
        // fastPayLayout, firstPayTip and payAccountLayout are bound only by initFullViews. Every
        // use of them in this method must stay behind a compactMode check.
        if (!UiConfig.compactMode)
        {
            fastPayLayout.setVisibility(View.VISIBLE);
            morePayView.setVisibility(View.VISIBLE);
            firstPayTip.setVisibility(View.GONE);
            this.payAccountLayout.getLayoutParams().height = DisplayUtil.dip2px(45.0F, payPage.activity);
        }
        // Every call starts from this reset: no balance row, no grid container, no alternate-unit
        // price, and a visible pay button. Each branch below then turns on only what it needs.
        balanceLayout.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        firstPayButtonLayout.setVisibility(View.GONE);
        aibeibiPriceLayout.setVisibility(View.GONE);

        // A stored value of -1 means no earlier choice. Types 5 and 4 are kept only if the plugin
        // can pay this channel's price. Type 1 is kept only if the package checked below is
        // installed, and type 9 likewise. Any other stored type passes through unchecked.
        int payType = payPage.preferences.getInt("last_pay_type", -1);
        LogUtil.d("last pay type: " + payType);

        // Cleared before the choice so a selection from an earlier fee does not carry over.
        payPage.selectedPayType = null;
        Map payTypeMap = payPage.payTypeMap();

        // Methods are tried in a fixed order, and the first match returns early. Balance (type 7)
        // comes first when it covers the price. Next is the card shortcut (type 15) when card info
        // is stored. Then comes the last used type, if it is still offered and usable. Failing all
        // of these, the channel grid is shown.
        if (payPage.selectedPayType != null)
        {
            this.payButton.setText(payPage.selectedPayType.name + "支付");
            bindPayChannel(payPage.selectedPayType);
            if (payPage.selectedPayType.id == 7)
                aibeibiPriceLayout.setVisibility(View.VISIBLE);
        } else
        {
            int price;
            if (payTypeMap.containsKey(7))
            {
                PayType balancePayType = (PayType)payTypeMap.get(7);

                // The price used for the balance test is the type-specific price from priceOf, not
                // the displayed fee amount.
                price = payPage.priceOf(balancePayType);
                LogUtil.d("balance " + payPage.balance + " price " + price);
                // This reduces to "logged in, or balance above zero". A guest with an empty
                // balance never sees the balance row.
                if ((payPage.loggedIn) || ((!payPage.loggedIn) && (payPage.balance > 0)))
                {
                    balanceLayout.setVisibility(View.VISIBLE);
                    if (!UiConfig.compactMode)
                    {
                        // The account area grows from 45dp to 60dp to fit the balance row. Views
                        // that exist only in full mode are touched only when compactMode is off.
                        this.payAccountLayout.getLayoutParams().height = DisplayUtil.dip2px(60.0F, payPage.activity);
                    }
                }
                // Balance wins whenever it is at least the channel price, so with a price of 0 it
                // is picked even at zero balance. The quick-pay row is hidden and the
                // alternate-unit price row is shown.
                if (payPage.balance >= price)
                {
                    // The balance path hides the quick-pay row and returns before the card and
                    // last-type checks, so they are skipped whenever balance covers the price.
                    payPage.selectedPayType = ((PayType)payTypeMap.get(7));
                    this.payButton.setText(((PayType)payTypeMap.get(7)).name + "支付");
                    bindPayChannel(payPage.selectedPayType);
                    yjzfButtonLayout.setVisibility(View.GONE);
                    aibeibiPriceLayout.setVisibility(View.VISIBLE);

                    return;
                }

            }

            if ((payTypeMap.containsKey(15)))
            {
                PayType cardPayType = (PayType)payTypeMap.get(15);

                // The card shortcut is used only when cardInfo is non-empty. Otherwise the method
                // falls through to the last-used type.
                if (!TextUtils.isEmpty(cardPayType.cardInfo))
                {
                    // The card shortcut shows the quick-pay row and the more-pay view. The grid
                    // container stays hidden because of the visibility test further down.
                    yjzfButtonLayout.setVisibility(View.VISIBLE);
                    bankChannelLayout.setVisibility(View.VISIBLE);
                    morePayView.setVisibility(View.VISIBLE);

                    cardChannelLayout.setVisibility(View.GONE);
                    // Ids 34, 68, 102 and 256 must match the ids given to the bank name, card
                    // number, phone and arrow views in createContent. Compact mode must use the
                    // same ids.
                    TextView bankName = ((TextView)this.bankChannelLayout.findViewById(34));
                    TextView bankId = ((TextView)this.bankChannelLayout.findViewById(68));
                    TextView bankPhone = ((TextView)this.bankChannelLayout.findViewById(102));
                    ImageView arrow = (ImageView)this.bankDetailLayout.findViewById(256);
                    this.bankTipView.setVisibility(View.VISIBLE);

                    // This uses the same discount rules as the pay button. For example, 80 shows
                    // "8折", 85 shows "8.5折", and 0 or 100 hides the tag.
                    int discount = cardPayType.discount();
                    if ((discount <= 0) || (discount >= 100))
                    {
                        this.bankTipView.setVisibility(View.GONE);
                    } else if (("" + discount).endsWith("0"))
                    {
                        this.bankTipView.setText(String.format("%d折", discount / 10));
                    } else
                    {
                        this.bankTipView.setText(String.format("%2.1f折", discount / 10.0D));
                    }
                    // The detail arrow next to the card number is hidden on this path.
                    arrow.setVisibility(View.GONE);

                    this.payPage.selectedPayType = cardPayType;
                    // Only the first parsed card is shown, and its account becomes
                    // payPage.payAccount. If no card parses, the number shows a fully masked
                    // placeholder and payAccount is left unchanged.
                    this.bankCards = PayType.parseCards(cardPayType.cardInfo);
                    if ((this.bankCards != null) && (this.bankCards.size() > 0))
                    {
                        String cardTail = ((BankCard)this.bankCards.get(0)).cardTail;
                        String account = ((BankCard)this.bankCards.get(0)).account;
                        String phone = ((BankCard)this.bankCards.get(0)).phone;
                        String bank = ((BankCard)this.bankCards.get(0)).bankName;
                        // payAccount is set from the card's account field, and the number is shown
                        // masked with only the stored tail. For example, tail 1234 shows "****
                        // **** **** 1234".
                        payPage.payAccount = account;
                        bankName.setText(bank);
                        bankPhone.setText(phone);
                        bankId.setText("**** **** **** " + cardTail);

                    } else
                    {
                        bankId.setText("**** **** **** ****");
                    }

                    this.yjzfButtonLayout.setOnClickListener(new QuickPayClickListener(this,
                            cardPayType));

                    // The button text is not reset on this path, so bindPayChannel appends any
                    // discount suffix to the text the button already shows.
                    bindPayChannel(this.payPage.selectedPayType);
                    return;
                }
            }

            // Each branch below fires only when the stored type equals that id and the type is
            // still offered. A failed check sets payType to -1, which sends the method to the
            // grid. Types 5 and 4 ask the plugin manager whether it can pay this type's priceOf
            // price. Types 1 and 9 require a specific package to be installed.
            if (((payTypeMap.containsKey(5)) && (payType == 5))
                    || ((payTypeMap.containsKey(4)) && (payType == 4)))
            {
                PayType lastPayType = (PayType)payTypeMap.get(payType);
                int pay = payPage.priceOf(lastPayType);
                if (!PluginManager.getInstance(payPage.activity).canPay(payPage.activity, pay))
                    payType = -1;
            } else if (((payTypeMap.containsKey(1)) && (payType == 1))
                    && (!DeviceUtil.isAppInstalled(payPage.activity, "com.alipay.android.app")))
                payType = -1;
            else if ((payTypeMap
                    .containsKey(9))
                    && (payType == 9))
            {

                if (!DeviceUtil.isAppInstalled(payPage.activity, "com.tenpay.android.service"))
                    payType = -1;

            }

            // A type of -1, or a type no longer in payTypeMap, leads to the channel grid with the
            // single pay button hidden.
            if ((payType != -1) && (payTypeMap.containsKey(payType)))
            {
                // The last used type becomes the selection, with the button reading its name
                // followed by "支付", before bindPayChannel adds any suffix.
                this.payPage.selectedPayType = ((PayType)payTypeMap
                        .get(payType));
                this.payButton.setText(((PayType)payTypeMap
                        .get(payType)).name + "支付");
                bindPayChannel(this.payPage.selectedPayType);
            } else
            {
                // The grid container is hidden while the quick-pay row is visible, so the card
                // shortcut and the grid are never shown together.
                if (yjzfButtonLayout.getVisibility() == View.VISIBLE)
                {
                    firstPayButtonLayout.setVisibility(View.GONE);
                } else
                {
                    firstPayButtonLayout.setVisibility(View.VISIBLE);
                }
                // The single pay button is hidden whenever no method was chosen, in both modes.
                payButton.setVisibility(View.GONE);

                // Compact mode does not build the grid here. It clears the container and registers
                // a global-layout listener instead.
                if (UiConfig.compactMode)
                {
                    payPage.selectedPayType = null;
                    firstPayButtonLayout.removeAllViews();
                    // The listener is registered on the grid container's view tree after the
                    // container is cleared. Compact mode leaves the selection null here.
                    this.firstPayButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ChannelLayoutListener(this));
                } else
                {
                    if (!UiConfig.compactMode)
                        firstPayTip.setVisibility(View.VISIBLE);
                    // Full mode hides the quick-pay area and the more-pay view and shows the
                    // "choose a method" tip above the grid.
                    fastPayLayout.setVisibility(View.GONE);
                    morePayView.setVisibility(View.GONE);

                    this.payPage.selectedPayType = null;
                    // The old rows are cleared first, because each refresh appends fresh rows.
                    firstPayButtonLayout.removeAllViews();

                    buildChannelList();
                }

            }
        }
    }

    /**
     * Appends the channel grid for payPage.channelList to firstPayButtonLayout, one cell per
     * channel in list order. Type 7 gets a balance button showing its discounted price and the
     * balance. Every other type gets an icon, a label and a discount tag. Callers clear the
     * container first, because this method only appends.
     */
    void buildChannelList() {
        LinearLayout row = null;
        // 每行两个支付方式
        int maxChannels = 2;
        // A 1dp gap used between the two cells of a row. Each row also gets 1dp above and below.
        final int margin = DisplayUtil.dip2px(1.0F, this.payPage.activity);
        int k = 0;
        Iterator channelIter = this.payPage.channelList.iterator();
        while (channelIter.hasNext()) {
            PayType channel = (PayType)channelIter.next();

            // Channels are laid out two per row, and a new horizontal row starts at every even
            // index. For example, 3 channels give rows [a, b] and [c, filler].
            if (k % maxChannels == 0) {
                int rowMargin = DisplayUtil.dip2px(1.0F, this.payPage.activity);
                row = new LinearLayout(this.payPage.activity);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                rowParams.setMargins(0, rowMargin, 0, rowMargin);
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
                this.firstPayButtonLayout.addView(row);
            }

            final int discount = channel.discount();
            final String label = channel.label();
            View childView;
            ImageView icon;
            TextView labelText;
            TextView discountText;
            // The balance channel uses its own button layout, which has an extra account text for
            // the current balance.
            if (channel.id() == 7) {
                childView = BalancePayButton.create(this.payPage.activity);
                // 余额支付
                View payBtnRl = childView.findViewById(ResUtil.id("pay_btn"));
                icon = ((ImageView)childView.findViewById(ResUtil.id("pay_btn_img")));
                discountText = ((TextView)childView.findViewById(ResUtil.id("pay_btn_discount")));
                TextView balanceText = ((TextView)childView.findViewById(ResUtil.id("account")));
                // The balance icon name adds a "p" suffix, for example "pay_type_7p", while other
                // channels use "pay_type_" plus the id.
                icon.setImageDrawable(ResUtil.drawable("pay_type_" + channel.id() + "p"));
                // Discount is a percentage, and only values strictly between 0 and 100 get a tag.
                // Values above 100 go to applyBonus, and 0 or 100 show no tag.
                if (discount > 0 && discount < 100)
                {
                    // A value ending in 0 prints whole tenths and anything else prints one
                    // decimal. For example, 80 gives "8折" and 85 gives "8.5折".
                    if (("" + discount).endsWith("0"))
                    {
                        discountText.setText(String.format("%d折", discount / 10));
                    } else
                    {
                        discountText.setText(String.format("%2.1f折", discount / 10.0D));
                    }
                } else
                {
                    if (discount > 100)
                    {
                        payPage.applyBonus(channel);
                    }
                    discountText.setVisibility(View.GONE);
                }

                // 设置支付优惠
                int channelPrice = 0;
                if (payPage.selectedFee.type() == 0)
                {
                    // The displayed price is the channel price after its discount, in integer
                    // math. For example, price 600 at discount 90 gives 540. For other fee types,
                    // amount 5 at rate 100 and discount 90 gives 450.
                    channelPrice = payPage.price * channel.discount() / 100;
                } else if (channel != null)
                {
                    channelPrice = payPage.selectedFee.amount() * payPage.rate * channel.discount() / 100;
                }
                // Non-positive results are shown as 1, so the label never shows zero or less.
                int shownPrice = channelPrice <= 0 ? 1 : channelPrice;
                labelText = (TextView)childView.findViewById(ResUtil.id("pay_btn_text"));
                ResourceLoader.getInstance(payPage.activity);
                // The label and balance texts are HTML with the amount coloured. Each is the
                // resource prefix, the formatPrice value and the unit name.
                labelText.setText(Html.fromHtml(ResourceLoader.getString("pay_type_aibeiLabel") + "<Font color=\"#ff9933\">" + this.payPage.formatPrice(shownPrice) + "</Font>" + this.payPage.unit()));
                ResourceLoader.getInstance(payPage.activity);
                balanceText.setText(Html.fromHtml(ResourceLoader.getString("pay_type_account") + "<Font color=\"#ff9933\">" + this.payPage.formatPrice(payPage.balance) + "</Font>" + this.payPage.unit()));
                // The click listener goes on the inner pay_btn view, not on the cell root.
                payBtnRl.setOnClickListener(new BalanceChannelClickListener(this,
                        channel));

            } else {
                childView = PayTypeButton.create(this.payPage.activity);

                icon = (ImageView)childView.findViewById(ResUtil.id("pay_btn_img"));
                labelText = (TextView)childView.findViewById(ResUtil.id("pay_btn_text"));
                discountText = (TextView)childView.findViewById(ResUtil.id("pay_btn_discount"));
                final View btn = childView.findViewById(ResUtil.id("pay_btn"));
                labelText.setText(label);
                // The icon is picked by id, for example "pay_type_4" for type 4.
                icon.setImageDrawable(ResUtil.drawable("pay_type_" + channel.id()));

                if (discount > 0 && discount < 100) {
                    if (("" + channel.discount()).endsWith("0")) {
                        discountText.setText(String.format("%d折", discount / 10));
                    } else {
                        discountText.setText(String.format("%2.1f折", discount / 10.0D));
                    }
                } else if (discount > 100) {
                    int channelPrice = 0;
                    // Above 100, the amount past 100 is the bonus percent. For example, discount
                    // 120 with price 600 gives a bonus of 20 percent, which is 120.
                    int bonusDiscount = channel.discount() - 100;
                    if (payPage.selectedFee.type() == 0) {
                        channelPrice = payPage.price * bonusDiscount / 100;
                    } else if (channel != null) {
                        channelPrice = payPage.selectedFee.amount() * payPage.rate * bonusDiscount / 100;
                    }
                    LogUtil.d("a payChargePrice = " + channelPrice);

                    if (channelPrice <= 0) {
                        channelPrice = 1;
                    }
                    // Above 100 no tag is shown, and the bonus amount is only worked out and
                    // logged here.
                    discountText.setVisibility(View.GONE);
                    MoneyUtil.format(channelPrice, "元");
                } else {
                    discountText.setVisibility(View.GONE);
                }

                // Each cell's inner button gets a listener bound to its own channel object.
                btn.setOnClickListener(new ChannelClickListener(this,
                        channel));
            }

            // Width 0 with weight 1 splits each row evenly. The left cell gets a right margin and
            // the right cell a left margin, so the gap is two margins wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
            params.weight = 1.0F;
            if (k % maxChannels == 0) {
                params.setMargins(0, 0, margin, 0);
            } else {
                params.setMargins(margin, 0, 0, 0);
            }
            childView.setLayoutParams(params);
            // row is never null here. The first pass has k at 0, which creates a row before any
            // cell is added.
            row.addView(childView);
            ++k;
        }

        // With an odd channel count, a weighted empty view fills the last row so the lone button
        // keeps half width. This relies on row still pointing at the last row. An empty
        // channel list leaves k at 0 and skips this step.
        if (k % maxChannels != 0) {
            View blockView = new View(this.payPage.activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
            params.weight = 1.0F;
            params.setMargins(margin, 0, 0, 0);
            blockView.setLayoutParams(params);
            row.addView(blockView);
        }
    }

    /**
     * The index selects both the label in fees and the Fee that label was made from.
     * The label goes into the android.R.id.text1 view inside feeItem. The channels are then
     * rebuilt and the pay method is chosen again, so both follow the chosen fee.
     */
    final void bindFeeItem(int index, String[] fees, View feeItem)
    {
        ((TextView) feeItem.findViewById(android.R.id.text1)).setText(fees[index]);

        // The selection comes from labelledFees, not from the order's fee list. Index 0 is
        // therefore the first labelled fee, which need not be the order's first fee.
        payPage.selectedFee = ((Fee)labelledFees.get(index));
        LogUtil.d("fee = " + payPage.selectedFee.amount());

        // For type 0 this shows the fixedAmount computed in bindFeeList, not the fee's own amount.
        if (payPage.selectedFee.type() == 0)
        {
            this.ltvPrice.setText(MoneyUtil.format(payPage.fixedAmount, ""));
            this.ltvAibeibi.setText(payPage.formatPrice(payPage.fixedAmount));

        } else
        {
            this.ltvPrice.setText(MoneyUtil.format(payPage.selectedFee.amount(), ""));
            this.ltvAibeibi.setText(payPage.formatPrice(payPage.selectedFee.amount()));
        }

        // The steps run in this order: price text, channel rebuild, more-pay listener, pay method
        // choice. The event is logged last, with the new fee's priority.
        payPage.channelList = this.payPage.createChannels();
        bindMoreListener();
        refreshPayMethod();
        EventTracker.getInstance(payPage.activity).onEventValue(1203, "" + payPage.selectedFee.priority);
    }

    /**
     * Called by createContent when the content already exists, and from elsewhere through the
     * panel. It assumes one of the init methods has bound the views.
     */
    @Override
    public final void refresh()
    {
        // The account is refreshed every time. The pay method is chosen again unless the first
        // fee's type is 1, 100 or 101.
        refreshAccount();
        List fees = this.payPage.order.fees();
        boolean isFree = false;
        Fee f = null;
        // An empty fee list leaves isFree false, so refreshPayMethod still runs with whatever
        // channelList holds.
        if (!fees.isEmpty())
        {
            f = (Fee)fees.get(0);
            if ((100 == f.type()) || (101 == f.type()) || (1 == f.type()))
            {
                isFree = true;
            }
        }
        if (!isFree)
        {
            refreshPayMethod();
        }

        // The notices are rebuilt from the order on every refresh, joined as in the init methods.
        StringBuilder t = new StringBuilder();
        ArrayList notices = payPage.order.notices();
        if ((notices != null) && (notices.size() != 0))
        {
            Iterator iter = notices.iterator();
            while (iter.hasNext())
            {
                Notice n = (Notice)iter.next();
                t.append(n.text).append("    ");
            }
            // cpTipView is null until one of the init methods has run.
            if (cpTipView != null)
                cpTipView.setText(t.toString());
        }
    }

    /**
     * The content is built once, either compact or full. A later call refreshes the existing
     * content instead of rebuilding it, so the view fields bound by the init methods stay valid.
     */
    @Override
    public final void createContent() {
        if (this.content == null) {
            if (UiConfig.compactMode) {
                // Compact mode inflates a prebuilt layout, so initCompactViews depends on its
                // resource names and on the numeric quick-pay ids existing inside it.
                View v = CompactPayLayout.create(this.payPage.activity);
                // In compact mode the dialog is fixed at 480dp wide, centred, with a 15dp margin
                // top and bottom. payPage.dialogWidth records that width.
                payPage.dialogWidth = DisplayUtil.dip2px(480.0F, payPage.activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(payPage.dialogWidth, MATCH_PARENT);
                int margin = DisplayUtil.dip2px(15.0F, payPage.activity);
                params.setMargins(0, margin, 0, margin);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                v.setLayoutParams(params);
                // wrapContent gets the title "收银台" and this panel. Its view is the tree that the
                // init method then searches.
                this.content = PayPage.wrapContent(v, "收银台", this);
                initCompactViews(this.content.view);
            } else {
                Activity activity = this.payPage.activity;
                // The full layout is a vertical root holding a fixed title bar and a scroll view.
                // Everything below the title scrolls.
                LinearLayout rootLayout = new LinearLayout(activity);
                rootLayout.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                rootLayout.setBackgroundDrawable(BackgroundDrawables.panelBackground(activity));
                rootLayout.setOrientation(LinearLayout.VERTICAL);

                // 标题
                LinearLayout titleLayout = new LinearLayout(activity);
                rootLayout.addView(titleLayout);
                titleLayout.setId(Id_List.titlebar);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                titleLayout.setOrientation(LinearLayout.VERTICAL);
                titleLayout.setLayoutParams(titleParams);
                titleLayout.addView(TitleBar.create(activity));

                ScrollView scrollView = new ScrollView(activity);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                rootLayout.addView(scrollView);
                LinearLayout bodyLayout = new LinearLayout(activity);
                bodyLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                bodyLayout.setOrientation(LinearLayout.VERTICAL);
                scrollView.addView(bodyLayout);

                // 账户信息
                RelativeLayout accountArea = new RelativeLayout(activity);
                accountArea.setId(Id_List.pay_account_ly);
                int accountHeight = DisplayUtil.dip2px(45.0F, activity);
                accountArea.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, accountHeight));
                accountArea.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_top_line_bg"));
                bodyLayout.addView(accountArea);
                LinearLayout accountInfoLayout = new LinearLayout(activity);
                RelativeLayout.LayoutParams accountInfoParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                accountInfoParams.leftMargin = DisplayUtil.dip2px(15.0F, activity);
                accountInfoParams.rightMargin = DisplayUtil.dip2px(5.0F, activity);
                accountInfoLayout.setPadding(0, 5, 0, 0);
                accountInfoLayout.setLayoutParams(accountInfoParams);
                accountInfoLayout.setOrientation(LinearLayout.VERTICAL);
                accountArea.addView(accountInfoLayout);
                LinearLayout accountRow = new LinearLayout(activity);
                LinearLayout.LayoutParams accountRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                accountRow.setId(Id_List.account_ly);
                accountRow.setLayoutParams(accountRowParams);
                accountRow.setOrientation(LinearLayout.HORIZONTAL);
                accountInfoLayout.addView(accountRow);
                TextView accountLabel = new TextView(activity);
                accountLabel.setId(Id_List.account_label);
                LinearLayout.LayoutParams accountLabelParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                accountLabelParams.rightMargin = DisplayUtil.dip2px(3.0F, activity);
                accountLabel.setLayoutParams(accountLabelParams);
                accountLabel.setTextSize(16.0F);
                accountLabel.setTextColor(Color.parseColor("#a9a9a9"));
                accountRow.addView(accountLabel);
                TextView account = new TextView(activity);
                account.setId(Id_List.account);
                account.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                account.setTextSize(16.0F);
                account.setTextColor(Color.parseColor("#0066cc"));
                account.setLinkTextColor(Color.parseColor("#0066cc"));
                account.setSingleLine(true);
                account.setEllipsize(TextUtils.TruncateAt.END);
                // Long account names are cut to one line, at most 140dp wide, with an ellipsis at
                // the end.
                account.setMaxWidth(DisplayUtil.dip2px(140.0F, activity));
                account.setClickable(true);
                account.setBackgroundDrawable(ButtonDrawables.linkBackground());
                accountRow.addView(account);
                int chargeWidth = DisplayUtil.dip2px(65.0F, activity);
                int chargeHeight = DisplayUtil.dip2px(28.0F, activity);
                int margin5 = DisplayUtil.dip2px(5.0F, activity);
                int margin10 = DisplayUtil.dip2px(10.0F, activity);
                ImageView chargeView = new ImageView(activity);
                ResourceLoader.getInstance(activity);
                // initFullViews looks this view up by the same "chargeviewL" name through
                // ResUtil.id, so both lookups must give the same id.
                chargeView.setId(ResourceLoader.getId("chargeviewL"));
                chargeView.setImageDrawable(ButtonDrawables.chargeIcon());
                RelativeLayout.LayoutParams chargeParams = new RelativeLayout.LayoutParams(chargeWidth, chargeHeight);
                chargeParams.setMargins(margin5, 0, margin5, 0);
                chargeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                chargeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                chargeView.setLayoutParams(chargeParams);
                accountArea.addView(chargeView);
                LinearLayout balanceRow = new LinearLayout(activity);
                LinearLayout.LayoutParams balanceRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                balanceRow.setId(Id_List.balance_ly);
                balanceRow.setLayoutParams(balanceRowParams);
                balanceRow.setOrientation(LinearLayout.HORIZONTAL);
                // The balance row stays hidden until refreshPayMethod finds balance pay for a
                // logged-in user or a positive balance.
                balanceRow.setVisibility(View.GONE);
                accountInfoLayout.addView(balanceRow);
                TextView balanceLabel = new TextView(activity);
                balanceLabel.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                balanceLabel.setTextSize(16.0F);
                balanceLabel.setTextColor(Color.parseColor("#a9a9a9"));
                balanceLabel.setText("账户余额: ");
                balanceRow.addView(balanceLabel);
                TextView balance = new TextView(activity);
                balance.setId(Id_List.balance);
                LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                balanceParams.rightMargin = DisplayUtil.dip2px(3.0F, activity);
                balance.setLayoutParams(balanceParams);
                balance.setTextSize(16.0F);
                balance.setTextColor(Color.parseColor("#ff9933"));
                balanceRow.addView(balance);
                // The recharge text is hidden and no listener is bound to it in the code shown
                // here.
                TextView rechargeButton = new TextView(activity);
                rechargeButton.setId(Id_List.account_btn);
                rechargeButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams rechargeParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                rechargeParams.leftMargin = DisplayUtil.dip2px(10.0F, activity);
                rechargeButton.setLayoutParams(rechargeParams);
                rechargeButton.setTextSize(16.0F);
                rechargeButton.setSingleLine(true);
                rechargeButton.setBackgroundDrawable(ButtonDrawables.linkBackground());
                rechargeButton.setText("充值");
                rechargeButton.setClickable(true);
                rechargeButton.setTextColor(Color.parseColor("#0066cc"));
                rechargeButton.setLinkTextColor(Color.parseColor("#0066cc"));
                balanceRow.addView(rechargeButton);
                LinearLayout cpLayout = new LinearLayout(activity);
                cpLayout.setId(Id_List.cp_ly);
                RelativeLayout.LayoutParams cpParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                cpParams.addRule(RelativeLayout.BELOW, Id_List.pay_logo);
                cpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                cpParams.rightMargin = DisplayUtil.dip2px(10.0F, activity);
                cpLayout.setLayoutParams(cpParams);
                cpLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The merchant phone block in the account area starts hidden and is not bound by
                // initFullViews.
                cpLayout.setVisibility(View.GONE);
                accountArea.addView(cpLayout);
                TextView cpPhoneLabel = new TextView(activity);
                cpPhoneLabel.setId(Id_List.cp_phone_label);
                cpPhoneLabel.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                cpPhoneLabel.setTextSize(14.0F);
                cpPhoneLabel.setText("客服: ");
                cpPhoneLabel.setTextColor(Color.parseColor("#575757"));
                cpLayout.addView(cpPhoneLabel);
                TextView cpPhone = new TextView(activity);
                cpPhone.setId(Id_List.cp_phone);
                cpPhone.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                cpPhone.setTextSize(14.0F);
                cpPhone.setBackgroundDrawable(ButtonDrawables.linkBackground());
                cpPhone.setTextColor(Color.parseColor("#575757"));
                cpPhone.setLinkTextColor(Color.parseColor("#666666"));
                cpLayout.addView(cpPhone);

                // 商品信息
                LinearLayout mainBox = new LinearLayout(activity);
                mainBox.setId(Id_List.lmain_box);
                mainBox.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                mainBox.setOrientation(LinearLayout.VERTICAL);
                int boxPadding = DisplayUtil.dip2px(13.0F, activity);
                mainBox.setPadding(boxPadding, boxPadding, margin10, 0);
                mainBox.setBackgroundColor(Color.parseColor("#f1f1f1"));
                bodyLayout.addView(mainBox);
                LinearLayout arrowLayout = new LinearLayout(activity);
                // This whole row has the lmain_arrow id, which initFullViews binds as mainArrow,
                // so a tap anywhere on the product name row reaches MainArrowClickListener.
                arrowLayout.setId(Id_List.lmain_arrow);
                arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                arrowLayout.setClickable(true);
                arrowLayout.setOrientation(LinearLayout.VERTICAL);
                mainBox.addView(arrowLayout);
                RelativeLayout chargePointLayout = new RelativeLayout(activity);
                chargePointLayout.setId(Id_List.lmain_chargepoint_ly);
                LinearLayout.LayoutParams chargePointParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                chargePointParams.setMargins(margin5, margin5, 0, margin5);
                chargePointLayout.setLayoutParams(chargePointParams);
                arrowLayout.addView(chargePointLayout);
                TextView payNameLabel = new TextView(activity);
                payNameLabel.setId(Id_List.ltv_pay_name_text);
                RelativeLayout.LayoutParams payNameLabelParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                payNameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                payNameLabel.setLayoutParams(payNameLabelParams);
                payNameLabel.setTextSize(16.0F);
                payNameLabel.setTextColor(Color.parseColor("#a9a9a9"));
                payNameLabel.setText("商品名称: ");
                chargePointLayout.addView(payNameLabel);
                TextView payName = new TextView(activity);
                payName.setId(Id_List.ltv_pay_name);
                RelativeLayout.LayoutParams payNameParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                // The product name sits between its label and the arrow, so a long name wraps
                // instead of overlapping the arrow.
                payNameParams.addRule(RelativeLayout.LEFT_OF, Id_List.lcp_arrow);
                payNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_pay_name_text);
                payName.setLayoutParams(payNameParams);
                payName.setTextSize(18.0F);
                payName.setTextColor(Color.parseColor("#000000"));
                chargePointLayout.addView(payName);
                ImageView cpArrowView = new ImageView(activity);
                // Bound as cpArrow. It starts with the down-arrow drawable and has its own click
                // listener.
                cpArrowView.setId(Id_List.lcp_arrow);
                int margin15 = DisplayUtil.dip2px(15.0F, activity);
                int arrowWidth = DisplayUtil.dip2px(13.0F, activity);
                int arrowHeight = DisplayUtil.dip2px(11.0F, activity);
                RelativeLayout.LayoutParams cpArrowParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
                cpArrowView.setLayoutParams(cpArrowParams);
                cpArrowView.setClickable(true);
                cpArrowView.setBackgroundDrawable(ResourceLoader.getInstance(activity).getDrawable("lpay_arrow_down"));
                cpArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                cpArrowParams.rightMargin = margin5;
                chargePointLayout.addView(cpArrowView);
                RelativeLayout contentLayout = new RelativeLayout(activity);
                contentLayout.setId(Id_List.lmain_content_ly);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                contentParams.setMargins(margin5, margin5, 0, margin5);
                contentLayout.setLayoutParams(contentParams);
                // The content, merchant and phone rows start hidden. All three are passed to the
                // arrow click listeners in initFullViews.
                contentLayout.setVisibility(View.GONE);
                arrowLayout.addView(contentLayout);
                TextView contentLabel = new TextView(activity);
                contentLabel.setId(Id_List.ltv_content_text);
                RelativeLayout.LayoutParams contentLabelParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                contentLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                contentLabel.setLayoutParams(contentLabelParams);
                contentLabel.setTextSize(16.0F);
                contentLabel.setTextColor(Color.parseColor("#a9a9a9"));
                contentLabel.setText("应用名称: ");
                contentLayout.addView(contentLabel);
                TextView contentText = new TextView(activity);
                contentText.setId(Id_List.ltv_content);
                // The content, merchant and phone values share a fixed 170dp width, so long values
                // wrap within that column.
                int infoWidth = DisplayUtil.dip2px(170.0F, activity);
                RelativeLayout.LayoutParams contentTextParams = new RelativeLayout.LayoutParams(infoWidth, WRAP_CONTENT);
                contentTextParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_content_text);
                contentText.setLayoutParams(contentTextParams);
                contentText.setTextSize(17.0F);
                contentText.setTextColor(Color.parseColor("#575757"));
                contentLayout.addView(contentText);
                RelativeLayout cpNameLayout = new RelativeLayout(activity);
                cpNameLayout.setId(Id_List.lmain_cp_ly);
                LinearLayout.LayoutParams cpNameLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                cpNameLayoutParams.setMargins(margin5, margin5, 0, margin5);
                cpNameLayout.setLayoutParams(cpNameLayoutParams);
                cpNameLayout.setVisibility(View.GONE);
                arrowLayout.addView(cpNameLayout);
                TextView cpNameLabel = new TextView(activity);
                cpNameLabel.setId(Id_List.ltv_cpname_text);
                RelativeLayout.LayoutParams cpNameLabelParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                cpNameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                cpNameLabel.setLayoutParams(cpNameLabelParams);
                cpNameLabel.setTextSize(16.0F);
                cpNameLabel.setTextColor(Color.parseColor("#a9a9a9"));
                cpNameLabel.setText("商户名称: ");
                cpNameLayout.addView(cpNameLabel);
                TextView cpName = new TextView(activity);
                cpName.setId(Id_List.ltv_cpname);
                RelativeLayout.LayoutParams cpNameParams = new RelativeLayout.LayoutParams(infoWidth, WRAP_CONTENT);
                cpNameParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpname_text);
                cpName.setLayoutParams(cpNameParams);
                cpName.setTextSize(17.0F);
                cpName.setTextColor(Color.parseColor("#575757"));
                cpNameLayout.addView(cpName);
                RelativeLayout cpPhoneLayout = new RelativeLayout(activity);
                cpPhoneLayout.setId(Id_List.lmain_cpphone_ly);
                LinearLayout.LayoutParams cpPhoneLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                cpPhoneLayoutParams.setMargins(margin5, margin5, 0, margin5);
                cpPhoneLayout.setLayoutParams(cpPhoneLayoutParams);
                cpPhoneLayout.setVisibility(View.GONE);
                arrowLayout.addView(cpPhoneLayout);
                TextView cpPhoneText = new TextView(activity);
                cpPhoneText.setId(Id_List.ltv_cpphone_text);
                RelativeLayout.LayoutParams cpPhoneTextParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                cpPhoneTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                cpPhoneText.setLayoutParams(cpPhoneTextParams);
                cpPhoneText.setTextSize(16.0F);
                cpPhoneText.setTextColor(Color.parseColor("#a9a9a9"));
                cpPhoneText.setText("客服电话: ");
                cpPhoneLayout.addView(cpPhoneText);
                TextView cpPhoneValue = new TextView(activity);
                cpPhoneValue.setId(Id_List.ltv_cpphone);
                RelativeLayout.LayoutParams cpPhoneValueParams = new RelativeLayout.LayoutParams(infoWidth, WRAP_CONTENT);
                cpPhoneValueParams.addRule(RelativeLayout.RIGHT_OF, Id_List.ltv_cpphone_text);
                cpPhoneValue.setLayoutParams(cpPhoneValueParams);
                cpPhoneValue.setTextSize(17.0F);
                cpPhoneValue.setTextColor(Color.parseColor("#575757"));
                cpPhoneLayout.addView(cpPhoneValue);

                // 资费
                RelativeLayout feeRow = new RelativeLayout(activity);
                feeRow.setId(Id_List.lmain_fee_ly);
                LinearLayout.LayoutParams feeRowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                feeRowParams.setMargins(margin5, margin5, margin5, margin5);
                feeRow.setLayoutParams(feeRowParams);
                mainBox.addView(feeRow);
                TextView feeLabel = new TextView(activity);
                feeLabel.setId(Id_List.lpay_fee_text);
                RelativeLayout.LayoutParams feeLabelParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                feeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                feeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                feeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeLabel.setLayoutParams(feeLabelParams);
                feeLabel.setTextSize(16.0F);
                feeLabel.setTextColor(Color.parseColor("#a9a9a9"));
                feeLabel.setText("资        费: ");
                feeRow.addView(feeLabel);
                // The spinner is a plain clickable RelativeLayout with a text and an icon, not a
                // platform Spinner. Fee selection is done by the click listener set in
                // bindFeeList.
                RelativeLayout feeSpinner = new RelativeLayout(activity);
                feeRow.addView(feeSpinner);
                feeSpinner.setClickable(true);
                ResourceLoader.getInstance(activity);
                // initFullViews finds this by the name lsp_fee, and bindFeeItem reads its text1
                // child.
                feeSpinner.setId(ResourceLoader.getId("lsp_fee"));
                RelativeLayout.LayoutParams feeSpinnerParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                feeSpinnerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                feeSpinnerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeSpinnerParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                feeSpinner.setLayoutParams(feeSpinnerParams);
                feeSpinner.setBackgroundResource(android.R.color.transparent);
                TextView feeText = new TextView(activity);
                RelativeLayout.LayoutParams feeTextParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                feeTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // The text sits to the left of the icon1 dropdown icon, so the label never runs
                // under it.
                feeTextParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon1);
                feeTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeTextParams.setMargins(0, 0, margin5, 0);
                feeText.setLayoutParams(feeTextParams);
                // bindFeeItem writes the chosen fee label through this android.R.id.text1 id.
                feeText.setId(android.R.id.text1);
                feeText.setGravity(Gravity.LEFT);
                feeText.setSingleLine(true);
                feeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                feeText.setTextColor(Color.parseColor("#0c5798"));
                feeText.setTextSize(17.0F);
                feeSpinner.addView(feeText);
                ImageView feeIcon = new ImageView(activity);
                // This lets the dropdown icon follow the pressed state of the fee spinner.
                feeIcon.setDuplicateParentStateEnabled(true);
                feeSpinner.addView(feeIcon);
                feeIcon.setId(android.R.id.icon1);
                int iconSize = DisplayUtil.dip2px(17.0F, activity);
                RelativeLayout.LayoutParams feeIconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                feeIcon.setLayoutParams(feeIconParams);
                feeIconParams.setMargins(0, 0, margin5, 0);
                feeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                feeIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                feeIcon.setBackgroundDrawable(ButtonDrawables.dropdownIcon(activity));
                TextView feeValue = new TextView(activity);
                // Bound as ltvFee. It sits in the same place as the spinner, and bindFeeList shows
                // one or the other.
                feeValue.setId(Id_List.ltv_fee);
                RelativeLayout.LayoutParams feeValueParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                feeValueParams.addRule(RelativeLayout.RIGHT_OF, Id_List.lpay_fee_text);
                feeValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                feeValueParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                feeValue.setLayoutParams(feeValueParams);
                feeValue.setTextSize(17.0F);
                // This stays hidden unless there is exactly one fee or none, and in that case it
                // replaces the dropdown.
                feeValue.setVisibility(View.GONE);
                feeValue.setTextColor(Color.parseColor("#0c5798"));
                feeRow.addView(feeValue);
                // A dark 1px line followed by a light 1px line under the fee row.
                View darkDivider = new View(activity);
                LinearLayout.LayoutParams darkDividerParams = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
                darkDividerParams.setMargins(margin5, 0, margin5, 0);
                darkDivider.setLayoutParams(darkDividerParams);
                darkDivider.setBackgroundColor(Color.parseColor("#c2c2c2"));
                mainBox.addView(darkDivider);
                View lightDivider = new View(activity);
                LinearLayout.LayoutParams lightDividerParams = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
                lightDividerParams.setMargins(margin5, 0, margin5, 0);
                lightDivider.setLayoutParams(lightDividerParams);
                lightDivider.setBackgroundColor(Color.parseColor("#ffffff"));
                mainBox.addView(lightDivider);

                // 应付金额
                LinearLayout moneyLayout = new LinearLayout(activity);
                moneyLayout.setId(Id_List.lmoney_ly);
                LinearLayout.LayoutParams moneyParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                moneyParams.setMargins(margin5, 0, margin5, margin5);
                moneyLayout.setLayoutParams(moneyParams);
                moneyLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainBox.addView(moneyLayout);
                TextView priceLabel = new TextView(activity);
                priceLabel.setId(Id_List.tv_pname);
                priceLabel.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                priceLabel.setTextSize(16.0F);
                priceLabel.setTextColor(Color.parseColor("#a9a9a9"));
                priceLabel.setText("应付金额: ");
                moneyLayout.addView(priceLabel);
                TextView priceText = new TextView(activity);
                // Bound as ltvPrice. Its unit beside it is the fixed "元" text, while the alternate
                // price uses payPage.unit().
                priceText.setId(Id_List.ltv_price);
                priceText.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                priceText.setTextSize(24.0F);
                priceText.setTextColor(Color.parseColor("#ff7800"));
                moneyLayout.addView(priceText);
                TextView priceUnit = new TextView(activity);
                priceUnit.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                priceUnit.setTextSize(17.0F);
                priceUnit.setText("元");
                priceUnit.setSingleLine(true);
                priceUnit.setTextColor(Color.parseColor("#ff7800"));
                moneyLayout.addView(priceUnit);
                LinearLayout aibeibiLayout = new LinearLayout(activity);
                aibeibiLayout.setId(Id_List.lpay_aibeibi_ly);
                aibeibiLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                // The alternate-unit price row is shown only when balance pay is the selected
                // method.
                aibeibiLayout.setVisibility(View.GONE);
                aibeibiLayout.setOrientation(LinearLayout.HORIZONTAL);
                moneyLayout.addView(aibeibiLayout);
                TextView orText = new TextView(activity);
                orText.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                orText.setTextSize(17.0F);
                orText.setText("或");
                orText.setSingleLine(true);
                orText.setTextColor(Color.parseColor("#575757"));
                aibeibiLayout.addView(orText);
                TextView aibeibiText = new TextView(activity);
                // Bound as ltvAibeibi. It shows the same amount through formatPrice, and its
                // sibling ltv_unit_name gets payPage.unit() in bindFeeList.
                aibeibiText.setId(Id_List.ltv_aibeibi);
                aibeibiText.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                aibeibiText.setTextSize(24.0F);
                aibeibiText.setTextColor(Color.parseColor("#ff7800"));
                aibeibiLayout.addView(aibeibiText);
                TextView unitText = new TextView(activity);
                unitText.setId(Id_List.ltv_unit_name);
                unitText.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                unitText.setTextSize(17.0F);
                unitText.setSingleLine(true);
                unitText.setTextColor(Color.parseColor("#ff7800"));
                aibeibiLayout.addView(unitText);
                ImageView hubDivider = new ImageView(activity);
                LinearLayout.LayoutParams hubDividerParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                hubDivider.setLayoutParams(hubDividerParams);
                hubDivider.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("apay_hub_divid"));
                hubDivider.setScaleType(ImageView.ScaleType.CENTER_CROP);
                hubDividerParams.rightMargin = 4;
                hubDividerParams.leftMargin = 4;
                bodyLayout.addView(hubDivider);

                // 支付按钮
                RelativeLayout fastPayArea = new RelativeLayout(activity);
                // The 80dp fast-pay area holds the pay button, the quick-pay row, the more-pay
                // button and the discount icon. refreshPayMethod hides it while the grid is shown.
                fastPayArea.setId(Id_List.fast_pay_ly);
                LinearLayout.LayoutParams fastPayParams = new LinearLayout.LayoutParams(MATCH_PARENT,
                        DisplayUtil.dip2px(80.0F, activity));
                fastPayParams.bottomMargin = margin5;
                fastPayArea.setLayoutParams(fastPayParams);
                bodyLayout.addView(fastPayArea);
                Button payBtn = new Button(activity);
                ResourceLoader.getInstance(activity);
                // Given the id by the pay_btn name, which initFullViews resolves through
                // ResUtil.id.
                payBtn.setId(ResourceLoader.getId("pay_btn"));
                payBtn.setTextSize(20.0F);
                payBtn.setGravity(Gravity.CENTER);
                payBtn.setTextColor(Color.parseColor("#cc6600"));
                payBtn.setBackgroundDrawable(ButtonDrawables.payButtonBackground(activity));
                int payBtnHeight = DisplayUtil.dip2px(60.0F, activity);
                // The pay button stretches from the left edge to the more-pay button, so its width
                // follows the space that button leaves.
                RelativeLayout.LayoutParams payBtnParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, payBtnHeight);
                int margin20 = DisplayUtil.dip2px(20.0F, activity);
                payBtnParams.setMargins(margin20, margin20, margin15, 0);
                payBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                payBtnParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                payBtnParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                fastPayArea.addView(payBtn, payBtnParams);

                // 快捷支付 (银行卡)
                LinearLayout quickPayLayout = new LinearLayout(activity);
                RelativeLayout.LayoutParams quickPayParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                int quickMargin = DisplayUtil.dip2px(5.0F, activity);
                int margin2 = DisplayUtil.dip2px(2.0F, activity);
                quickPayParams.setMargins(quickMargin, margin2, quickMargin, margin2);
                quickPayLayout.setLayoutParams(quickPayParams);
                quickPayLayout.setOrientation(LinearLayout.HORIZONTAL);
                quickPayLayout.setBackgroundDrawable(ButtonDrawables.fastPayBackground(activity));
                ImageView quickPayIcon = new ImageView(activity);
                quickPayIcon.setId(17);
                LinearLayout.LayoutParams quickPayIconParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(65.0F,
                        activity), DisplayUtil.dip2px(31.0F, activity));
                quickPayIconParams.setMargins(DisplayUtil.dip2px(5.0F, activity), 0, 0, 0);
                quickPayIcon.setLayoutParams(quickPayIconParams);
                quickPayIconParams.gravity = Gravity.CENTER_VERTICAL;
                quickPayIcon.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_type_15"));
                quickPayLayout.addView(quickPayIcon);
                LinearLayout bankInfoLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams bankInfoParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                bankInfoLayout.setLayoutParams(bankInfoParams);
                bankInfoParams.gravity = Gravity.CENTER_VERTICAL;
                bankInfoLayout.setOrientation(LinearLayout.VERTICAL);
                // Ids 136, 259, 260, 257, 119 are looked up by number in initFullViews and
                // initCompactViews. Ids 34, 68, 102, 256 are looked up in refreshPayMethod.
                // Changing any id here needs the matching lookup changed too.
                bankInfoLayout.setId(136);
                LinearLayout bankNameRow = new LinearLayout(activity);
                bankNameRow.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                bankNameRow.setOrientation(LinearLayout.HORIZONTAL);
                bankNameRow.setId(259);
                TextView bankNameText = new TextView(activity);
                bankNameText.setId(34);
                LinearLayout.LayoutParams bankNameParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                bankNameParams.setMargins(DisplayUtil.dip2px(10.0F, activity),
                        DisplayUtil.dip2px(1.0F, activity), 0, 0);
                bankNameText.setLayoutParams(bankNameParams);
                bankNameText.setText("银行:");
                bankNameText.setTextColor(Color.parseColor("#C09F1D"));
                bankNameText.setTextSize(13.0F);
                bankNameRow.addView(bankNameText);
                TextView discountTag = new TextView(activity);
                // Bound as bankTipView. refreshPayMethod writes the card discount into it or hides
                // it.
                discountTag.setId(260);
                LinearLayout.LayoutParams discountTagParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
                        DisplayUtil.dip2px(16.0F, activity));
                discountTagParams.setMargins(DisplayUtil.dip2px(60.0F, activity), 0, margin2, margin2);
                discountTag.setLayoutParams(discountTagParams);
                discountTag.setTextSize(12.0F);
                discountTag.setBackgroundDrawable(BackgroundDrawables.tagBackground(activity));
                discountTag.setTextColor(Color.parseColor("#ffffff"));
                discountTag.setPadding(margin2, 0, margin2, 0);
                discountTag.setVisibility(View.VISIBLE);
                bankNameRow.addView(discountTag);
                bankInfoLayout.addView(bankNameRow);
                LinearLayout cardRow = new LinearLayout(activity);
                // Bound as bankDetailLayout. The card number (68) and the arrow (256) that
                // refreshPayMethod looks up sit inside it.
                cardRow.setId(257);
                cardRow.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                cardRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView cardNumber = new TextView(activity);
                cardNumber.setId(68);
                LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                cardNumberParams.setMargins(DisplayUtil.dip2px(5.0F, activity), 0, 0, 0);
                cardNumber.setLayoutParams(cardNumberParams);
                // This placeholder is always overwritten before the card row is shown.
                cardNumber.setText("**** **** **** 8888");
                cardNumber.setTextColor(Color.parseColor("#C09F1D"));
                cardNumber.setTextSize(12.0F);
                cardRow.addView(cardNumber);
                TextView cardTag = new TextView(activity);
                cardTag.setId(258);
                LinearLayout.LayoutParams cardTagParams = new LinearLayout.LayoutParams(WRAP_CONTENT,
                        DisplayUtil.dip2px(16.0F, activity));
                cardTagParams.setMargins(margin2, 0, margin2, margin2);
                cardTag.setLayoutParams(cardTagParams);
                cardTag.setTextSize(12.0F);
                cardTag.setBackgroundDrawable(BackgroundDrawables.tagBackground(activity));
                cardTag.setTextColor(Color.parseColor("#ffffff"));
                cardTag.setPadding(margin2, 0, margin2, 0);
                // INVISIBLE rather than GONE keeps the tag's space in the row.
                cardTag.setVisibility(View.INVISIBLE);
                cardRow.addView(cardTag);
                ImageView cardArrow = new ImageView(activity);
                cardArrow.setId(256);
                int cardArrowSize = DisplayUtil.dip2px(12.0F, activity);
                int cardArrowMargin = DisplayUtil.dip2px(33.0F, activity);
                LinearLayout.LayoutParams cardArrowParams = new LinearLayout.LayoutParams(cardArrowSize, cardArrowSize);
                cardArrowParams.setMargins(cardArrowMargin, 0, 0, 0);
                cardArrow.setScaleType(ImageView.ScaleType.FIT_START);
                cardArrow.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_right_arrow"));
                cardArrow.setLayoutParams(cardArrowParams);
                cardArrow.setVisibility(View.GONE);
                cardRow.addView(cardArrow);
                bankInfoLayout.addView(cardRow);
                LinearLayout phoneRow = new LinearLayout(activity);
                LinearLayout.LayoutParams phoneRowParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                phoneRowParams.setMargins(DisplayUtil.dip2px(5.0F, activity), 0, 0, 0);
                phoneRow.setLayoutParams(phoneRowParams);
                phoneRow.setOrientation(LinearLayout.HORIZONTAL);
                TextView phoneLabel = new TextView(activity);
                phoneLabel.setId(51);
                phoneLabel.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                phoneLabel.setText("手机号码:");
                phoneLabel.setTextColor(Color.parseColor("#C09F1D"));
                phoneLabel.setTextSize(12.0F);
                phoneRow.addView(phoneLabel);
                TextView phoneText = new TextView(activity);
                phoneText.setId(102);
                phoneText.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                phoneText.setTextColor(Color.parseColor("#C09F1D"));
                phoneText.setTextSize(12.0F);
                phoneRow.addView(phoneText);
                bankInfoLayout.addView(phoneRow);
                LinearLayout cardPayLayout = new LinearLayout(activity);
                // Bound as cardChannelLayout. The card shortcut path hides it and shows the
                // stored-card layout instead.
                cardPayLayout.setId(119);
                cardPayLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                TextView cardPayText = new TextView(activity);
                cardPayText.setId(153);
                LinearLayout.LayoutParams cardPayTextParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                cardPayTextParams.setMargins(DisplayUtil.dip2px(5.0F, activity),
                        DisplayUtil.dip2px(18.0F, activity), 0, 0);
                cardPayText.setLayoutParams(cardPayTextParams);
                cardPayText.setText("银行卡支付");
                cardPayText.setTextColor(Color.parseColor("#C09F1D"));
                cardPayText.setTextSize(18.0F);
                cardPayLayout.addView(cardPayText);
                quickPayLayout.addView(bankInfoLayout);
                quickPayLayout.addView(cardPayLayout);
                // The id is assigned by name so initFullViews can find it as yjzfButtonLayout
                // through ResUtil.id.
                quickPayLayout.setId(ResUtil.id("apy_yjzf_btn_ly"));
                RelativeLayout.LayoutParams quickPayAreaParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(300.0F,
                        activity), DisplayUtil.dip2px(60.0F, activity));
                quickPayAreaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                quickPayAreaParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                quickPayAreaParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                quickPayAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                quickPayAreaParams.leftMargin = DisplayUtil.dip2px(5.0F, activity);
                quickPayAreaParams.rightMargin = DisplayUtil.dip2px(5.0F, activity);
                quickPayLayout.setLayoutParams(quickPayAreaParams);
                // The quick-pay row starts hidden and is shown only by the card shortcut path.
                quickPayLayout.setVisibility(View.GONE);
                fastPayArea.addView(quickPayLayout);

                // 更多支付
                Button morePayButton = new Button(activity);
                // initFullViews finds this button through ResUtil.id("more_pay"), so that name
                // must give this Id_List value.
                morePayButton.setId(Id_List.more_pay);
                morePayButton.setTextSize(14.0F);
                morePayButton.setTextColor(Color.parseColor("#0066cc"));
                morePayButton.setText("更多\n支付");
                morePayButton.setPadding(0, 0, 0, 0);
                morePayButton.setGravity(Gravity.CENTER);
                int morePaySize = DisplayUtil.dip2px(50.0F, activity);
                RelativeLayout.LayoutParams morePayParams = new RelativeLayout.LayoutParams(morePaySize, morePaySize);
                morePayParams.setMargins(0, 0, margin20, margin5);
                morePayButton.setBackgroundDrawable(ButtonDrawables.morePayBackground(activity));
                morePayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                morePayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                morePayParams.addRule(RelativeLayout.LEFT_OF, Id_List.more_pay);
                morePayParams.addRule(RelativeLayout.BELOW, Id_List.fee_ly);
                fastPayArea.addView(morePayButton, morePayParams);
                ImageView cheapIcon = new ImageView(activity);
                cheapIcon.setId(Id_List.cheap);
                // updateDiscountArrow toggles this icon.
                cheapIcon.setVisibility(View.GONE);
                int cheapSize = DisplayUtil.dip2px(25.0F, activity);
                RelativeLayout.LayoutParams cheapParams = new RelativeLayout.LayoutParams(cheapSize, cheapSize);
                cheapIcon.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("apay_cheap"));
                // The discount icon sits above the more-pay button and is aligned to its right
                // edge.
                cheapParams.addRule(RelativeLayout.ABOVE, Id_List.more_pay);
                cheapParams.addRule(RelativeLayout.ALIGN_RIGHT, Id_List.more_pay);
                fastPayArea.addView(cheapIcon, cheapParams);
                TextView firstPayTipText = new TextView(activity);
                firstPayTipText.setId(Id_List.first_pay_tip);
                // The tip and the grid below it are shown only when the channel grid is used.
                firstPayTipText.setVisibility(View.GONE);
                LinearLayout.LayoutParams firstPayTipParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                firstPayTipParams.leftMargin = margin20;
                firstPayTipParams.topMargin = margin10;
                firstPayTipText.setLayoutParams(firstPayTipParams);
                firstPayTipText.setTextSize(15.0F);
                firstPayTipText.setSingleLine(true);
                firstPayTipText.setTextColor(Color.parseColor("#666666"));
                firstPayTipText.setText("请选择支付方式:");
                bodyLayout.addView(firstPayTipText);
                LinearLayout firstPayLayout = new LinearLayout(activity);
                // Bound as firstPayButtonLayout. It starts hidden, and buildChannelList appends
                // its rows here.
                firstPayLayout.setId(Id_List.lfirst_pay_btn_ly);
                LinearLayout.LayoutParams firstPayParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                firstPayLayout.setLayoutParams(firstPayParams);
                firstPayParams.leftMargin = margin20;
                firstPayParams.rightMargin = margin20;
                firstPayLayout.setVisibility(View.GONE);
                firstPayLayout.setOrientation(LinearLayout.VERTICAL);
                bodyLayout.addView(firstPayLayout);

                // 公告
                LinearLayout tipLayout = new LinearLayout(activity);
                tipLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                tipLayout.setOrientation(LinearLayout.HORIZONTAL);
                bodyLayout.addView(tipLayout);
                ImageView tipIcon = new ImageView(activity);
                LinearLayout.LayoutParams tipIconParams = new LinearLayout.LayoutParams(margin20, margin20);
                // The tip icon's left margin reuses the 25dp discount-icon size.
                tipIconParams.leftMargin = cheapSize;
                tipIcon.setImageDrawable(ResourceLoader.getInstance(activity).getDrawable("pay_tips"));
                tipLayout.addView(tipIcon, tipIconParams);
                AlwaysMarqueeTextView tipText = new AlwaysMarqueeTextView(activity);
                // Bound as cpTipView, so the notices written by the init methods and by refresh
                // land here.
                tipText.setId(Id_List.cp_tip);
                new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).leftMargin = margin5;
                tipText.setTextSize(14.0F);
                tipText.setTextColor(Color.parseColor("#783e0f"));
                tipText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tipText.setSingleLine(true);
                // This default stays unless the order carries notices.
                tipText.setText("没有最新公告");
                tipLayout.addView(tipText);
                View bottomSpace = new View(activity);
                bottomSpace.setLayoutParams(new LinearLayout.LayoutParams(0, margin10));
                bodyLayout.addView(bottomSpace);
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                int rootMargin = DisplayUtil.dip2px(10.0F, payPage.activity);
                rootParams.setMargins(rootMargin, rootMargin, rootMargin, rootMargin);
                rootParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                // The whole panel is centred in its RelativeLayout parent with a 10dp margin on
                // every side.
                rootLayout.setLayoutParams(rootParams);

                // initFullViews runs on the wrapped view, after the whole tree exists, because it
                // finds every view by id.
                this.content = PayPage.wrapContent(rootLayout, "收银台", this);
                ((TextView)rootLayout.findViewById(Id_List.titlebar).findViewById(Id_List.t_title)).setText(this.content.title);
                initFullViews(this.content.view);
            }
        } else {
            // A later call refreshes through content.panel and still re-adds the existing view
            // below.
            this.content.panel.refresh();
        }

        // The container holds only this panel's view, re-added on every call.
        this.container.removeAllViews();
        this.container.addView(this.content.view);
    }

    /**
     * balanceView is bound in both layouts. refreshAccount calls this at its end, and it can also
     * be called again once payPage.balance changes.
     */
    public final void refreshBalance() {
        // The balance is shown in the accent colour, followed by the unit name.
        String s = this.payPage.formatPrice(this.payPage.balance);
        // formatPrice turns the raw balance into its display text, which is wrapped in a colour
        // tag and followed by the unit name.
        this.balanceView.setText(Html.fromHtml("<Font color=\"#ff9933\">" + s + "</Font>" + this.payPage.unit()));
    }

    /**
     * Logs the back event that matches the source the content was opened from, then defers to the
     * base class.
     */
    @Override
    public final boolean onBack()
    {
        // Each known entry source maps to its own back event. Other sources log nothing before the
        // default back handling.
        if (this.content.source == 1301)
        {
            EventTracker.getInstance(payPage.activity).onEvent(1303);
        } else if (this.content.source == 2301)
        {
            EventTracker.getInstance(payPage.activity).onEvent(2303);
        } else if (this.content.source == 1601)
        {
            EventTracker.getInstance(payPage.activity).onEvent(1603);
        } else if (this.content.source == 1701)
        {
            EventTracker.getInstance(payPage.activity).onEvent(1703);
        } else if (this.content.source == 2201)
        {
            EventTracker.getInstance(payPage.activity).onEvent(2205);
        }
        // The logging does not affect the result, which is whatever the base class returns.
        return super.onBack();
    }
}
