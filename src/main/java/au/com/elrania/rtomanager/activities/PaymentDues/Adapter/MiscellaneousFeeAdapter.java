/*
 * Shows a list of Payment records as miscellaneous fee rows in a RecyclerView, one row per list
 * entry. onCreateViewHolder inflates a row and its ViewHolder looks up the three text views once.
 * onBindViewHolder then fills them for a position and marks the due date red when the fee is due
 * and not fully paid. The adapter keeps the caller's list itself, and getData hands back that same
 * list.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.activities.PaymentDues.Model.Payment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MiscellaneousFeeAdapter extends RecyclerView.Adapter<MiscellaneousFeeAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Payment> paymentList;

    public MiscellaneousFeeAdapter(Context context, List<Payment> paymentList){
        this.context = context;
        this.paymentList = paymentList;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still gives the row its layout params.
        View view = inflater.inflate(R.layout.recyclerview_miscellaneous_fee,parent,false);
        return new MiscellaneousFeeAdapter.ViewHolder(view);
    }

    public List<Payment> getData(){
        return paymentList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Payment payment = paymentList.get(position);
        DateUtility utility=new DateUtility();
        // The English locale keeps the digits ASCII, so this text compares character by character
        // with the due date. That ordering matches dates only when the due date uses the same
        // zero-padded yyyy-MM-dd form.
        String todayDate=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis());
        String dueDate=payment.getDueDate();
        String amount=payment.getAmountPaid();
        String total=payment.getFees();


        // Only the shown text goes through DateUtility; the raw dueDate string is kept for the
        // comparison below.
        holder.mDueDate.setText(utility.format(dueDate));
        holder.mFees.setText(context.getString(R.string.recyclerview_miscellaneous_fee_dollar_sign_fee_and_invoice_type, total,payment.getInvoiceType()));
        holder.mAmountPaid.setText(context.getString(R.string.recyclerview_miscellaneous_fee_dollar_sign_and_amount_paid,amount));

        // Both amounts keep their cents: fees 150.99 against 150 paid is underpaid. Null or
        // non-numeric text throws here.
        double totalAmount=Double.parseDouble(total);
        double paidAmount=Double.parseDouble(amount);

        // Both conditions must hold: a due date equal to today compares as 0 and counts as
        // reached. Fees equal to or below the paid amount stay black.
        if (todayDate.compareTo(dueDate)>=0 && totalAmount>paidAmount){
        holder.mDueDate.setTextColor(Color.RED);
        }
        else {
            // Setting black explicitly matters because a recycled holder still carries the
            // previous row's red.
            holder.mDueDate.setTextColor(Color.BLACK);
        }


    }

    @Override
    public int getItemCount() {
        // A null list would throw here.
        return paymentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView mDueDate,mFees,mAmountPaid;

        public ViewHolder(View itemView) {
            super(itemView);
            mDueDate = itemView.findViewById(R.id.recyclerview_miscellaneous_fee_due_date_status);
            mFees =itemView.findViewById(R.id.recyclerview_miscellaneous_fee_fees_and_invoice_type);
            mAmountPaid=itemView.findViewById(R.id.recyclerview_miscellaneous_fee_amount_paid_status);
            mView = itemView;
        }
    }


}
