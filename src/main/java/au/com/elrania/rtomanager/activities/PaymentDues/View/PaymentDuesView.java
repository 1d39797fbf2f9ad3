/*
 * Declares the view callback that hands a loaded list of payment dues to the screen.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.View;

import au.com.elrania.rtomanager.activities.PaymentDues.Model.Payment;
import au.com.elrania.rtomanager.base.BaseView;

import java.util.List;

public interface PaymentDuesView extends BaseView{
  void onPaymentDuesSuccess(List<Payment> paymentList);
}
