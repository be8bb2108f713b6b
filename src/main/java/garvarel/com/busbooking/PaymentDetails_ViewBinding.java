/*
 * Wires four views of a PaymentDetails screen to its methods: the next button to savePayment, and
 * three payment-option views to moovPaymentCheck, orangePaymentCheck and cachPaymentCheck. Each
 * view is looked up once, kept in a field and given a debouncing click listener. unbind clears the
 * listeners and references so the views no longer hold the screen.
 */
package garvarel.com.busbooking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PaymentDetails_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call checks this and throws.
   */
  private PaymentDetails target;

  private View view2131296547;

  private View view2131296538;

  private View view2131296558;

  private View view2131296376;

  @UiThread
  public PaymentDetails_ViewBinding(PaymentDetails target) {
    // Uses the window's decor view as the root in which every bound id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentDetails_ViewBinding(final PaymentDetails target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the bound method if the id is not found under
    // the source view.
    view = Utils.findRequiredView(source, R.id.next_button, "method 'savePayment'");
    view2131296547 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls savePayment
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.moov_money, "method 'moovPaymentCheck'");
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moovPaymentCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.orange_money, "method 'orangePaymentCheck'");
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orangePaymentCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.by_cash, "method 'cachPaymentCheck'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cachPaymentCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its reference to target, so the views no longer keep the screen
    // alive.
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
  }
}
