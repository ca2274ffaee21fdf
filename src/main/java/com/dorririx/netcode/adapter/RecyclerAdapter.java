/*
 * Shows a fixed array of Information items as rows inflated from custom_row, filling each row's
 * title and subtitle by position. Row taps and info-icon taps are forwarded to one ClickListener
 * set through setClickListener; while none is set, clicks are only logged. Each bind also runs an
 * AnimationUtils animation whose boolean flag depends on whether the bound position is greater
 * than the one bound just before it, which is kept in adapter state.
 */
package com.dorririx.netcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorririx.netcode.R;
import com.dorririx.netcode.anim.AnimationUtils;
import com.dorririx.netcode.data.Information;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
    public ImageView moreinfo;
    public TextView subtitle;
    public TextView title;
/**
 * Last bound position; starting at 0 means a first bind of position 0 passes false to the
 * animation.
 */
private int previousPosition=0;
    private Information[] info;
    private Context context;

    public interface ClickListener {
        public void itemClicked(View view, int position,long id);
    }

    private  ClickListener clickListener;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View myView;
        public TextView title;
        public TextView subtitle;
        public RelativeLayout mainRow;
        public ImageView moreInfo;

        public MyViewHolder(View view) {
            super(view);
            myView = view;
            mainRow = (RelativeLayout) view.findViewById(R.id.custom_row);
            // Row taps go to this holder's onClick, which reports the current layout position.
            mainRow.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            moreInfo = (ImageView) view.findViewById(R.id.info_icon);
            moreInfo.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Log.d("My Tag","adapter click" + getLayoutPosition());
            if (clickListener != null) {
                Log.d("My Tag","adapter if click" + getLayoutPosition());
                clickListener.itemClicked(v, getLayoutPosition(),getItemId());
            }
        }
    }

    public RecyclerAdapter(Context context, Information[] info) {
        this.info = info;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // The array passed to the constructor sets the row count, so it must not be null.
        return info.length;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row, parent, false);

        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder( final MyViewHolder holder, final int position) {

        holder.title.setText(info[position].getTitle());
        holder.subtitle.setText(info[position].getSubtitle());
        // Each bind installs a new listener capturing this bind's position, so a recycled holder
        // reports its latest position.
        holder.moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("My Tag","adapter if click" + position);
                if (clickListener != null) {
                    // This listener replaces the one set in the constructor for the info icon, so
                    // info-icon clicks pass the row view and R.id.long_press instead of the clicked
                    // view and getItemId().
                    clickListener.itemClicked(holder.myView,position,R.id.long_press);
                }

            }
        });
        // Here you apply the animation when the view is bound
       if (position > previousPosition){
           // We're scrolling down
           AnimationUtils.animate(holder, true);
       }else{
           // We're scrolling up
           AnimationUtils.animate(holder, false);
       }
       // Saved for the next bind: binding 5 then 6 gives true, while 6 then 4, or 6 then 6, gives
       // false.
       previousPosition = position;

    }


    /**
     * Both click paths read the field when clicked, so passing null later stops forwarding.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
