/*
 * Lets the payment dues screen start a dues request; the stopRequest it also gets comes from
 * BasePresenter.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.Presenter;

import au.com.elrania.rtomanager.activities.PaymentDues.Request.PaymentDuesRequest;
import au.com.elrania.rtomanager.base.BasePresenter;

public interface PaymentDuesPresenter extends BasePresenter {

    void request(PaymentDuesRequest paymentDuesRequest);

}
