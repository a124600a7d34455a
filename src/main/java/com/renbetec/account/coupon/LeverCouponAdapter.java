/*
 * Binds LeverCoupon items into ticket-style cards. The mode given at construction picks the look
 * of every card in the adapter. Mode 0 shows the use button and one drawable set. Mode 2 and any
 * other value hide the button and use a second set, and values other than 0 and 2 also print the
 * use time. Each card shows the amount, the free days, a computed interest figure, the expiry and
 * the source. The use button opens a web page for the coupon's loan, and item clicks go to the
 * listener inherited from BaseListAdapter.
 */
package com.renbetec.account.coupon;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetec.R;
import com.renbetec.account.entity.LeverCoupon;
import com.renbetec.activity.FeatureFlags;
import com.renbetec.activity.WebViewActivity;
import com.renbetec.common.adapter.BaseListAdapter;
import com.renbetec.config.ApiUrls;
import com.renbetec.utils.CommonUtils;
import com.renbetec.utils.CurrencyPairs;
import com.renbetec.utils.NumberUtils;
import com.renbetec.view.CustomTicketView;
import com.renbetec.view.rv.BaseRcvViewHolder;

import java.math.BigDecimal;

public class LeverCouponAdapter extends BaseListAdapter<LeverCoupon> {

  private Context context;
  /**
   * 0, 2 or any other value; the three cases are handled separately in bindCoupon.
   */
  private int     mode;

  public LeverCouponAdapter(Context context, int mode) {
    this.context = context;
    this.mode = mode;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CouponViewHolder(parent);
  }

  /**
   * An inner class, so it reaches the adapter's context, mode, getItem and listener directly.
   */
  class CouponViewHolder extends BaseRcvViewHolder {

    private ImageView        backgroundView;
    private TextView         amountView;
    private TextView         daysView;
    private TextView         rateView;
    private TextView         sourceView;
    private TextView         expireView;
    private TextView         useButton;
    private ImageView        iconView;
    private CustomTicketView ticketView;
    /**
     * Updated on every bind. The use-button listener reads it at click time rather than capturing
     * it, so it follows the holder's latest item after recycling.
     */
    private int              position;

    public CouponViewHolder(ViewGroup parent) {
      super(R.layout.ep, parent);
    }

    @Override
    public void onBindViews() {
      iconView = (ImageView) itemView.findViewById(R.id.a7q);
      amountView = (TextView) itemView.findViewById(R.id.a7r);
      daysView = (TextView) itemView.findViewById(R.id.a7u);
      useButton = (TextView) itemView.findViewById(R.id.a7v);
      rateView = (TextView) itemView.findViewById(R.id.a7x);
      expireView = (TextView) itemView.findViewById(R.id.a7y);
      ticketView = (CustomTicketView) itemView.findViewById(R.id.a7n);
      sourceView = (TextView) itemView.findViewById(R.id.a80);
      backgroundView = (ImageView) itemView.findViewById(R.id.a7z);
    }

    @Override
    public void onSetViews() {
      useButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Parameters are joined only with '&', never '?', so the result is a valid query only
          // when LEVER_LOAN_URL already carries one. loan_type comes from the coupon's coin type
          // and selected_apply is the coupon id.
          StringBuilder builder = new StringBuilder(ApiUrls.LEVER_LOAN_URL);
          LeverCoupon coupon = getItem(position);
          String loanType = CurrencyPairs.pairForType(coupon.getCoinType());
          builder.append("&loan_type=")
              .append(loanType)
              .append("&selected_apply=")
              .append(coupon.getId());

          String title = context.getResources().getString(R.string.bn);
          WebViewActivity.openUrl(context, builder.toString(), title, true);
        }
      });
    }

    @Override
    public void onUpdateViews(Object obj, int position) {
      LeverCoupon data = (LeverCoupon) obj;
      bindCoupon(data, position);
    }

    public void bindCoupon(final LeverCoupon data, final int pos) {
      // Stored first so the use button, whose listener is not reattached here, resolves the item
      // being bound now.
      position = pos;
      // 币种
      int coinType = data.getCoinType();
      // In every branch FeatureFlags.flagOne overrides the amount and day colours with R.color.eg.
      // Without the flag, mode 0 uses f_ and the other modes use ee.
      if (mode == 0) {
        // 额度
        if (FeatureFlags.flagOne) {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.f_));
        }
        // 天数
        if (FeatureFlags.flagOne) {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.f_));
        }

        useButton.setVisibility(View.VISIBLE);
        // Ticket mode is 3 for adapter mode 0, 1 for mode 2 and 2 for any other mode.
        ticketView.setTicketMode(3);
        backgroundView.setBackgroundResource(R.drawable.v9);

        // Coin types 1, 2 and 3 each get their own icon. Any other value falls back to the type-1
        // icon.
        if (coinType == 1) {
          iconView.setBackgroundResource(R.drawable.v4);
        } else if (coinType == 2) {
          iconView.setBackgroundResource(R.drawable.v2);
        } else if (coinType == 3) {
          iconView.setBackgroundResource(R.drawable.v6);
        } else {
          iconView.setBackgroundResource(R.drawable.v4);
        }
      } else if (mode == 2) {
        // 额度
        if (FeatureFlags.flagOne) {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.ee));
        }
        // 天数
        if (FeatureFlags.flagOne) {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.ee));
        }
        useButton.setVisibility(View.GONE);
        backgroundView.setBackgroundResource(R.drawable.v8);

        ticketView.setTicketMode(1);

        if (coinType == 1) {
          iconView.setBackgroundResource(R.drawable.v5);
        } else if (coinType == 2) {
          iconView.setBackgroundResource(R.drawable.v3);
        } else if (coinType == 3) {
          iconView.setBackgroundResource(R.drawable.v7);
        } else {
          iconView.setBackgroundResource(R.drawable.v5);
        }
      } else {
        // 额度
        if (FeatureFlags.flagOne) {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          amountView.setTextColor(ContextCompat.getColor(context, R.color.ee));
        }
        // 天数
        if (FeatureFlags.flagOne) {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.eg));
        } else {
          daysView.setTextColor(ContextCompat.getColor(context, R.color.ee));
        }
        useButton.setVisibility(View.GONE);
        backgroundView.setBackgroundResource(R.drawable.v8);

        ticketView.setTicketMode(2);
        // Only this branch sets the use-date text, so the ticket view shows it only for modes
        // other than 0 and 2.
        ticketView.setUseDateText(CommonUtils.formatMonthDaySecondsInput(data.getUseTime()));

        if (coinType == 1) {
          iconView.setBackgroundResource(R.drawable.v5);
        } else if (coinType == 2) {
          iconView.setBackgroundResource(R.drawable.v3);
        } else if (coinType == 3) {
          iconView.setBackgroundResource(R.drawable.v7);
        } else {
          iconView.setBackgroundResource(R.drawable.v5);
        }
      }

      amountView.setText(data.getAcceptAmount());
      daysView.setText(String.valueOf(data.getFreeDays())
          + context.getResources().getString(R.string.fu));

      // Interest is freeDays × amount × rate. For example, 10 days, amount "1000" and rate
      // "0.0005" give 5.0000, which coin type 1 formats with scale 2.
      BigDecimal days = NumberUtils.parseBigDecimal(String.valueOf(data.getFreeDays()));
      BigDecimal amount = NumberUtils.parseBigDecimal(data.getAcceptAmount());
      BigDecimal rate = NumberUtils.parseBigDecimal(data.getRate());
      BigDecimal result = days.multiply(amount).multiply(rate);
      // Coin type 1 and unknown types share label f7 and scale 2. Types 2 and 3 use their own
      // labels and scale 4.
      if (coinType == 1) {
        rateView.setText(String.format(
            context.getResources().getString(R.string.ls),
            context.getResources().getString(R.string.f7),
            CommonUtils.formatBigDecimalPlain(result, 2)));
      } else if (coinType == 2) {
        rateView.setText(String.format(
            context.getResources().getString(R.string.ls),
            context.getResources().getString(R.string.cx),
            CommonUtils.formatBigDecimalPlain(result, 4)));
      } else if (coinType == 3) {
        rateView.setText(String.format(
            context.getResources().getString(R.string.ls),
            context.getResources().getString(R.string.kf),
            CommonUtils.formatBigDecimalPlain(result, 4)));
      } else {
        rateView.setText(String.format(
            context.getResources().getString(R.string.ls),
            context.getResources().getString(R.string.f7),
            CommonUtils.formatBigDecimalPlain(result, 2)));
      }

      // 过期时间
      expireView.setText(String.format(
          context.getResources().getString(R.string.na),
          CommonUtils.formatDotDateTimeSeconds(data.getExpireTime())));
      // 来源
      sourceView.setText(String.format(
          context.getResources().getString(R.string.kp),
          data.getSource()));

      // The listener is checked at bind time, so holders bound before a listener was set get no
      // row click until they are bound again. pos is captured here, unlike position in the use
      // button.
      if (listener != null) {
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            listener.onItemClick(view, pos);
          }
        });
      }
    }
  }
}
