/*
 * A compound view for picking a recharge amount in points: five preset buttons plus an amount
 * field that takes input from AmountKeyboard instead of the system keyboard. The current choice is
 * the view id stored under "id" in selectionMap. Each choice shows points divided by rate as a
 * yuan currency string with 元 appended, and updateAmount turns the pay area gray or green
 * depending on the minimum. getMoney turns that label back into a plain number, and getIntegral
 * returns the points for the current choice. MoneyEditClickListener and MoneyTextWatcher receive
 * this layout and use its package-level fields.
 */
package com.eltevio.dgc.activity.arrival;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.waychel.tools.util.LogUtils;

import selnotia.movieshequ.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义的积分选择控件
 */

public class ArrivalSelectLayout extends LinearLayout {
    /**
     * Parallel to selectButtonTexts: button i gets text i, so both arrays must keep the same
     * length.
     */
    private int[] selectButtonIds = new int[]{R.id.select_btn1, R.id.select_btn2, R.id.select_btn3, R.id.select_btn4, R.id.select_btn5};
    private String[] selectButtonTexts = new String[]{"100", "500", "1000", "5000", "10000"};
    /**
     * Holds at most one entry, under "id": the view id of the current choice, which is either a
     * preset button or select_btn_et.
     */
    Map<String, Integer> selectionMap = new HashMap<>();
    TextView tipText;
    TextView moneyText;
    private RelativeLayout payLayout;
    EditText moneyEdit;
    /**
     * getIntegral reads this when the amount field is the choice; this class itself never assigns
     * it.
     */
    String amount;
    /**
     * Points per yuan: money = points / rate, so 500 points show as 5.00 yuan.
     */
    int rate = 100;
    /**
     * When true, setEditTextStyle(true) shows the tip about the 10000 maximum.
     */
    boolean maxTipVisible;
    AmountKeyboard keyboard;
    NumberFormat moneyFormat;
    View contentView;
    private Context context;
    /**
     * Holds the last amount passed to updateAmount, which getIntegral returns for a preset choice.
     */
    private String integralValue = null;
    private String minAmount = "100";

    public ArrivalSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor preview nothing is inflated, and every view field stays null.
        if (isInEditMode()) {
            return;
        }

        // Formats in yuan with grouping commas and a one-character currency sign in front;
        // getMoney relies on this shape.
        moneyFormat = NumberFormat.getCurrencyInstance(Locale.CHINA);

        // Because attachToRoot is false, the view must be added explicitly on the next step.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_arrival_select, this, false);

        addView(contentView);
        moneyText = (TextView) contentView.findViewById(R.id.arrival_pay_money_tv);

        payLayout = (RelativeLayout) contentView.findViewById(R.id.arrival_pay_ll);

        tipText = (TextView) contentView.findViewById(R.id.arrival_tip_tv);
        moneyEdit = (EditText) contentView.findViewById(R.id.select_btn_et);
        // The cursor and the system keyboard are hidden because digits come from AmountKeyboard,
        // which is bound to moneyEdit.
        moneyEdit.setCursorVisible(false);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
        keyboard = new AmountKeyboard(context, null, moneyEdit);
        moneyEdit.setOnClickListener(new MoneyEditClickListener(this));
        moneyEdit.addTextChangedListener(new MoneyTextWatcher(this));


        for (int i = 0; i < selectButtonIds.length; i++) {
            ((TextView) contentView.findViewById(selectButtonIds[i])).setText(selectButtonTexts[i]);
            ((TextView) contentView.findViewById(selectButtonIds[i])).setOnClickListener(new SelectButtonClickListener());
        }

        // Preset 100 is the default: 100 / 100 gives a label of ¥1.00元, and integralValue becomes
        // "100".
        selectionMap.put("id", R.id.select_btn1);
        setButtonSelected(R.id.select_btn1, true);
        moneyText.setText(moneyFormat.format(Double.valueOf(((TextView) contentView.findViewById(R.id.select_btn1)).getText() + "") / Double.valueOf(rate))+"元");
        updateAmount(((TextView) contentView.findViewById(R.id.select_btn1)).getText() + "");

    }

    /**
     * When outer is true the field gets the selected (blue) style and may show the maximum tip;
     * otherwise it gets the unselected style and the tip is hidden.
     */
    final void setEditTextStyle(boolean outer) {
        if (outer) {
            moneyEdit.setBackgroundResource(R.drawable.arrival_corners_blue_drawable);
            moneyEdit.setTextColor(context.getResources().getColor(R.color.white));
            if (maxTipVisible) {
                tipText.setText("最大充值10000元对应的积分");
                tipText.setVisibility(VISIBLE);
            } else {
                tipText.setVisibility(GONE);
            }
        } else {
            moneyEdit.setBackgroundResource(R.drawable.arrival_corners_white_drawable);
            moneyEdit.setTextColor(getResources().getColor(R.color.arrival_text_color));
            tipText.setVisibility(GONE);
        }
    }

    /**
     * Only the look changes here; selectionMap is updated by the caller.
     */
    final void setButtonSelected(int id, boolean selected) {
        if (selected) {
            ((TextView) contentView.findViewById(id)).setBackgroundResource(R.drawable.arrival_corners_blue_drawable);
            ((TextView) contentView.findViewById(id)).setTextColor(context.getResources().getColor(R.color.white));
        } else {
            ((TextView) contentView.findViewById(id)).setBackgroundResource(R.drawable.arrival_corners_white_drawable);
            ((TextView) contentView.findViewById(id)).setTextColor(getResources().getColor(R.color.arrival_text_color));
        }
    }

    /**
     * Drops the first character (the currency sign) and the last one (元), then removes the commas.
     * For example, ¥1,234.50元 becomes "1234.50".
     */
    public String getMoney() {
        return moneyText.getText()
            .toString() == null ? null : moneyText.getText()
            .toString()
            .substring(1, moneyText.getText()
                .toString()
                .length() - 1).replaceAll(",", "");
    }

    /**
     * This returns the points of the selected preset, or, once the amount field is chosen, the
     * typed amount (null while it can't be paid).
     */
    public String getIntegral() {
        return selectionMap.get("id") == R.id.select_btn_et ? amount : integralValue;
    }

    private class SelectButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Any preset tap first leaves amount-field mode: it hides both keyboards, resets the
            // field style and hides the cursor.
            hideKeyboard();
            setEditTextStyle(false);
            moneyEdit.setCursorVisible(false);
            keyboard.hide();
            // With no previous choice, the button is only highlighted and recorded; the label and
            // amount are not recomputed.
            if (selectionMap.get("id") == null) {
                setButtonSelected(v.getId(), true);
                selectionMap.put("id", v.getId());
            } else if (Integer.valueOf(selectionMap.get("id")) != v.getId() || ((TextView) contentView.findViewById(v.getId())).getBackground() != context.getResources()
                .getDrawable(R.drawable.wallet_corners_green_drawable)) {
                // Unhighlights the old id, records the tapped one, and recomputes. Tapping 5000
                // shows ¥50.00元 and stores "5000".
                setButtonSelected(selectionMap.get("id"), false);
                selectionMap.clear();
                setButtonSelected(v.getId(), true);
                selectionMap.put("id", v.getId());
                moneyText.setText(moneyFormat.format(Double.valueOf(((TextView) contentView.findViewById(v.getId())).getText() + "") / Double.valueOf(rate))+"元");
                updateAmount(((TextView) contentView.findViewById(v.getId())).getText() + "");
            }
        }
    }

    final void hideKeyboard() {
        // Only acts when the host is ArrivalMessageActivity. getCurrentFocus can return null, so
        // any failure is caught and logged.
        if (context instanceof ArrivalMessageActivity) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(((ArrivalMessageActivity) context).getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Throwable e) {
                LogUtils.error(e.getMessage(), e);
            }
        }
    }

    private void updateAmount(String amount) {
        // The pay area turns gray below minAmount (100 points) or below 0.01 yuan, but the tip
        // appears only in the second case. "50" gives 0.5 yuan, which is gray with no tip; "0.5"
        // gives 0.005 yuan, which is gray with the tip.
        if (Double.valueOf(amount) < Double.valueOf(minAmount) || Double.valueOf(amount) / Double.valueOf(rate) < 0.01) {
            if (Double.valueOf(amount) / Double.valueOf(rate) < 0.01 ) {
                tipText.setText("最小充值0.01元对应的积分");
                tipText.setVisibility(VISIBLE);
            }
            payLayout.setBackgroundResource(R.drawable.arrival_corners_gray_drawable);
        } else {
            payLayout.setBackgroundResource(R.drawable.wallet_corners_green_drawable);
        }
        if (amount != null) {
            this.integralValue = amount;
        }
    }

    /**
     * Exposes the pay area, whose background tells whether the current amount can be paid.
     */
    public RelativeLayout getPayLL() {
        return payLayout;
    }
}
