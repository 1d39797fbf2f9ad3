package au.com.elrania.rtomanager.activities.PaymentDues.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class TuitionFeeAdapter extends RecyclerView.Adapter<TuitionFeeAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Payment> paymentList;

    public TuitionFeeAdapter(Context context, List<Payment> paymentList){
        this.context = context;
        this.paymentList = paymentList;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView attaches the inflated row itself, so attachToRoot stays false.
        View view = inflater.inflate(R.layout.recyclerview_tuition_fee,parent,false);
        return new TuitionFeeAdapter.ViewHolder(view);
    }

    public List<Payment> getData(){
        return paymentList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Payment payment = paymentList.get(position);
        DateUtility utility=new DateUtility();
        // This is a yyyy-MM-dd string with ASCII digits. Text comparison with dueDate orders days
        // correctly only if dueDate has the same zero-padded layout.
        String todayDate=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis());
        String dueDate=payment.getDueDate();
        String amount=payment.getAmountPaid();
        String total=payment.getFees();

        // Both strings are written to the log at error level on every bind.
        Log.e("Date: Due: ",dueDate);
        Log.e("Today Date:",todayDate);

        holder.mDueDate.setText(utility.format(dueDate));
        // Fee and amount paid share one format resource, so both get the same prefix.
        holder.mFees.setText(context.getString(R.string.recyclerview_tuition_fee_dollar_sign_text,total));
        holder.mAmountPaid.setText(context.getString(R.string.recyclerview_tuition_fee_dollar_sign_text,amount));

        // Cents count: 99.50 owed and 99 paid is underpaid, so the row turns red when due. Null
        // or non-numeric text throws.
        double totalAmount=Double.parseDouble(total);
        double paidAmount=Double.parseDouble(amount);

        // Today itself counts as due, since equal strings compare as 0. Paying exactly the fee
        // keeps the row black.
        if (todayDate.compareTo(dueDate)>=0 && totalAmount>paidAmount){
              holder.mDueDate.setTextColor(Color.RED);
        }
        else {
            // The reset is needed because holders are reused and would otherwise keep red from an
            // earlier row.
            holder.mDueDate.setTextColor(Color.BLACK);
        }


    }

    @Override
    public int getItemCount() {
        // Throws if the list is null.
        return paymentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        TextView mDueDate,mFees,mAmountPaid;

        public ViewHolder(View itemView) {
            super(itemView);
            mDueDate = itemView.findViewById(R.id.recyclerview_tuition_fee_due_date);
            mFees =itemView.findViewById(R.id.recyclerview_tuition_fee_fees);
            mAmountPaid=itemView.findViewById(R.id.recyclerview_tuition_fee_amount_paid);
            mView = itemView;
        }
    }


}
