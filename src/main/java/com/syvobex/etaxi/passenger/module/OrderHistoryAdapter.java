/*
 * Shows order history as an expandable list in which each group holds orders, and fills the rows
 * from those orders. Each group row summarises only the group's first child order: its number,
 * start place, insert date, type label, added price, a success or failure verdict and an expand
 * icon. Each child row shows one order's details. getGroupView and getChildView inflate a layout
 * only when no recycled view is passed in, and getChildView hands the filling to bindChildView.
 * The estimate button calls the hosting activity's orderPresenter, so the activity passed in must
 * be an OrderHistoryActivity.
 */
package com.syvobex.etaxi.passenger.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvobex.etaxi.entity.Order;
import com.syvobex.etaxi.p.R;
import com.syvobex.etaxi.p.passenger.OrderHistoryActivity;
import com.syvobex.etaxi.util.CityCodes;
import com.syvobex.etaxi.util.DateFormatUtil;
import com.syvobex.etaxi.util.StringUtils;

import java.util.List;

public class OrderHistoryAdapter extends BaseExpandableListAdapter {
    /**
     * The groups the adapter reads from, indexed by group position; each group's getChild() list
     * is indexed by child position.
     */
    private List<OrderGroup> orderGroups;
    private Activity activity;
    private LayoutInflater inflater;
    private LayoutInflater groupInflater;

    /**
     * Both inflaters come from the activity's layout inflater service. The activity is kept for
     * the cast in the estimate button's click handler.
     */
    public OrderHistoryAdapter(Activity activity, List<OrderGroup> group, Handler mHandler) {
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.orderGroups = group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions index straight into the lists, so a position out of range throws
        // IndexOutOfBoundsException from List.get.
        return orderGroups.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside its group, so the same id repeats in every group;
        // hasStableIds returns false, so the list does not treat these ids as lasting.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return orderGroups.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orderGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position, so it changes whenever groups are inserted or removed
        // ahead of it.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row still shows another group's values; each view below is set or hidden on
        // every path, which overwrites them.
        if (convertView == null) {
            convertView = groupInflater.inflate(R.layout.p_orderhistory_listview, null);
        }

        // The group row describes only its first child, so every group must hold at least one
        // child or get(0) throws.
        OrderGroup.OrderChild detail = orderGroups.get(groupPosition).getChild().get(0);

        TextView tvIndexNo = (TextView) convertView.findViewById(R.id.tvIndexNoOfHSList);
        // The expression is evaluated left to right, so the number is added before the string is
        // joined: position 0 shows "1", position 4 shows "5".
        tvIndexNo.setText(groupPosition+1 + "");

        TextView tvStartPlaceOfHSList = (TextView) convertView.findViewById(R.id.tvStartPlaceOfHSList);

        // getBookType() must not be null here, since equals is called on it; any value other than
        // "1" shows a gray placeholder in place of the start place.
        if(detail.getOrder().getBookType().equals("1")){
            tvStartPlaceOfHSList.setText(detail.getOrder().getStartPlace());
            tvStartPlaceOfHSList.setTextColor(Color.BLACK);
        }else{
            tvStartPlaceOfHSList.setText("[选择的位置]");
            tvStartPlaceOfHSList.setTextColor(Color.GRAY);
        }

        TextView tvInsertDate = (TextView) convertView.findViewById(R.id.tvInsertDateOfHSList);
        tvInsertDate.setText(DateFormatUtil.getShortDateTime(detail.getOrder().getInsertDate()));


        TextView tvOrderTypeOfHSList = (TextView) convertView.findViewById(R.id.tvOrderTypeOfHSList);
        tvOrderTypeOfHSList.setText(detail.getOrder().getBookType().equals("1") ? "预" : "即");
        // Book type "1" gets the label "预" in #BAD80A, and any other type gets "即" in red.
        tvOrderTypeOfHSList.setTextColor(detail.getOrder().getBookType().equals("1") ? Color.parseColor("#BAD80A") : Color.parseColor("#FF0000"));

        // display added price
        TextView tvOrderAddPriceOfHSList = (TextView) convertView.findViewById(R.id.tvOrderAddPriceOfHSList);
        LinearLayout llOrderAddPriceOfHSList = (LinearLayout) convertView.findViewById(R.id.llOrderAddPriceOfHSList);
        // The price shows only when it is non-null and its intValue is not 0, so a price whose
        // integer part is 0 also hides the row.
        if(null != detail.getOrder().getAddedPrice() && 0 !=  detail.getOrder().getAddedPrice().intValue()){
            tvOrderAddPriceOfHSList.setText("￥"+detail.getOrder().getAddedPrice().toString());
            llOrderAddPriceOfHSList.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the layout's space, so the views around it stay in
            // place.
            llOrderAddPriceOfHSList.setVisibility(View.INVISIBLE);
        }


        TextView tvOrderStatusOfHSList = (TextView) convertView.findViewById(R.id.tvOrderStatusOfHSList);
        // The verdict is success only when status is "2" and both the passenger and driver results
        // are "0"; every other mix, null included, shows failure. Constant-first equals keeps null
        // fields from throwing.
        if("2".equals(detail.getOrder().getStatus()) && "0".equals(detail.getOrder().getPassengerResult()) && "0".equals(detail.getOrder().getDriverResult())){
            tvOrderStatusOfHSList.setText("成功");
            tvOrderStatusOfHSList.setTextColor(Color.parseColor("#0000FF"));
        }else{
            tvOrderStatusOfHSList.setText("失败");
            tvOrderStatusOfHSList.setTextColor(Color.parseColor("#FF0000"));
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.ivLapStatus);
        // The icon is set on every call because a recycled view may come from a group with the
        // other expansion state.
        if (isExpanded) {
            image.setBackgroundResource(R.drawable.c_list_collapse);
        } else {
            image.setBackgroundResource(R.drawable.c_list_expand);
        }

        return convertView ;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = inflater.inflate(R.layout.p_orderhistory_childitem, null);

        OrderGroup.OrderChild child = orderGroups.get(groupPosition).getChild().get(childPosition);

        Order order = child.getOrder();
        // The view passed as the first argument is the one that gets filled; it is either the
        // recycled view or a newly inflated one.
        bindChildView(view, order, groupPosition, childPosition, convertView);

        return view;
    }

    private void bindChildView(View convertView, final Order order, int groupPosition, int childPosition, View childView) {
        TextView tvRegionOfHSList = (TextView) convertView.findViewById(R.id.tvRegionOfHSList);
        // CityCodes maps the order's region code to the name shown.
        tvRegionOfHSList.setText(CityCodes.getNameByCode(order.getRegionCode()));

        TextView tvBookDateOfHSList = ((TextView) convertView.findViewById(R.id.tvBookDateOfHSList));
        if(order.getBookType().equals("1")){
            // Only book type "1" has a book date; any other type shows the fixed text for
            // immediate departure.
            tvBookDateOfHSList.setText(DateFormatUtil.getShortDateTime(order.getBookDate()));
        }else{
            tvBookDateOfHSList.setText("[马上出发]");
        }

        TextView tvStartPlace2OfHSList = ((TextView) convertView.findViewById(R.id.tvStartPlace2OfHSList));
        if(order.getBookType().equals("1")){
            tvStartPlace2OfHSList.setText(order.getStartPlace());
        }else{
            tvStartPlace2OfHSList.setText("[选择的位置]");
        }


        TextView tvPlaceEndOfHSList = ((TextView) convertView.findViewById(R.id.tvPlaceEndOfHSList));
        // Hiding the parent removes the end-place label with its value when the end place is null
        // or empty.
        if (!StringUtils.isNullorEmpty(order.getEndPlace())) {
            tvPlaceEndOfHSList.setText(order.getEndPlace());
            ((View) tvPlaceEndOfHSList.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) tvPlaceEndOfHSList.getParent()).setVisibility(View.GONE);
        }

        TextView tvPayCostOfHSList = (TextView) convertView.findViewById(R.id.tvPayCostOfHSList);
        // Order of tests: type "0" with agreeExtraMile "1" shows the meter note; otherwise type
        // "1" with a deadline and status "0" shows the deadline; otherwise the line is hidden. For
        // example, type "1", status "1" and a deadline set give a hidden line.
        if (order.getBookType().equals("0") && "1".equals(order.getAgreeExtraMile())) {
            tvPayCostOfHSList.setVisibility(View.VISIBLE);
            tvPayCostOfHSList.setText("允许从起始开始打表");
        } else {

            if (order.getBookType().equals("1") && order.getOutDateBook() != null && "0".equals(order.getStatus())) {
                tvPayCostOfHSList.setVisibility(View.VISIBLE);
                tvPayCostOfHSList.setText("订单有效时间截至:" + DateFormatUtil.getShortDateTime(order.getOutDateBook()));
            } else {
                tvPayCostOfHSList.setVisibility(View.GONE);
            }
        }

        TextView tvPassengerResultOfHSList = (TextView) convertView.findViewById(R.id.tvPassengerResultOfHSList);
        TextView tvDriverResultOfHSList = (TextView) convertView.findViewById(R.id.tvDriverResultOfHSList);
        LinearLayout llEstimateOfHSList = (LinearLayout) convertView.findViewById(R.id.llEstimateOfHSList);
        RatingBar rbEstimateScoreOfHSList = (RatingBar) convertView.findViewById(R.id.rbEstimateScoreOfHSList);
        Button btnEstimateOfHSList = (Button) convertView.findViewById(R.id.btnEstimateOfHSList);

        // Status "2" shows each side's reason, colored by its result, "0" and "1" each getting
        // their own color; status "3" shows both reasons in one shared color.
        if("2".equals(order.getStatus())){
            tvPassengerResultOfHSList.setText(order.getPassengerReason());
            if("0".equals(order.getPassengerResult())){
                tvPassengerResultOfHSList.setTextColor(Color.parseColor("#32CD32"));
            }else if("1".equals(order.getPassengerResult())){
                tvPassengerResultOfHSList.setTextColor(Color.parseColor("#C71585"));
            }
            tvDriverResultOfHSList.setText(order.getDrvierReason());
            if("0".equals(order.getDriverResult())){
                tvDriverResultOfHSList.setTextColor(Color.parseColor("#32CD32"));
            }else if("1".equals(order.getDriverResult())){
                tvDriverResultOfHSList.setTextColor(Color.parseColor("#C71585"));
            }
        }else if("3".equals(order.getStatus())){
            tvPassengerResultOfHSList.setText(order.getPassengerReason());
            tvPassengerResultOfHSList.setTextColor(Color.parseColor("#DAA520"));
            tvDriverResultOfHSList.setText(order.getDrvierReason());
            tvDriverResultOfHSList.setTextColor(Color.parseColor("#DAA520"));
        }else{
            // Any other status shows no reasons: clear those a recycled row still holds.
            tvPassengerResultOfHSList.setText("");
            tvDriverResultOfHSList.setText("");
        }

        // show estimate score and button depend on order status
        if("2".equals(order.getStatus()) && "0".equals(order.getPassengerResult()) && "0".equals(order.getDriverResult())){
            llEstimateOfHSList.setVisibility(View.VISIBLE);
            // A stored passenger score shows as a rating bar and hides the button; without one,
            // the button opens the estimate dialog.
            if(null != order.getPassengerScore()){
                btnEstimateOfHSList.setVisibility(View.GONE);
                rbEstimateScoreOfHSList.setVisibility(View.VISIBLE);
                rbEstimateScoreOfHSList.setRating(order.getPassengerScore().floatValue());
            }else{
                btnEstimateOfHSList.setVisibility(View.VISIBLE);
                rbEstimateScoreOfHSList.setVisibility(View.GONE);
                // A new listener is set on each bind so that it captures this row's order and not
                // the order a recycled button was bound to. The cast requires the activity to be
                // an OrderHistoryActivity.
                btnEstimateOfHSList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderHistoryActivity)activity).orderPresenter.estimateOrderDialog(order);
                    }
                });
            }
        }else{
            // Rows that fail the success test hide the whole estimate area, whatever score they
            // hold.
            llEstimateOfHSList.setVisibility(View.GONE);
        }

    }


    private void setTextById(View parentView, int viewId, Object text) {
        // Uses an empty string as the default, so a null value clears the text view.
        setTextByIdWithDefault(parentView, viewId, text, "");
    }

    /**
     * A null value shows defaultValue; any other value shows its string form, and both inner
     * branches give the same text, since String.valueOf of a non-null object returns its
     * toString().
     */
    private void setTextByIdWithDefault(View parentView, int viewId, Object text, String defaultValue) {
        TextView textView = (TextView) parentView.findViewById(viewId);
        if (text != null) {
            if (text.getClass().getName().equals("int") || text.getClass().getName().equals("char") ||
                    text.getClass().getName().equals("long") || text.getClass().getName().equals("float") ||
                    text.getClass().getName().equals("double") || text.getClass().getName().equals("boolean")) {
                textView.setText(String.valueOf(text));
            } else {
                textView.setText(text.toString());
            }
        } else {
            textView.setText(defaultValue);
        }

    }

}
