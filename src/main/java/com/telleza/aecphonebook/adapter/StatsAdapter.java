/*
 * Renders a mixed list of ListItem entries as three kinds of rows: a bar chart, provider headers
 * with call totals, and contact rows with name, number and call times. getItemViewType picks the
 * kind from the item: an item whose provider, incoming and outgoing are all null stands for the
 * chart, a ContentHeader is a header, and anything else is a contact row. onCreateViewHolder
 * builds the holder for the view type it is given. The chart legend lists the distinct providers
 * of the list, coloured in order from the BarData colours.
 */
package com.telleza.aecphonebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telleza.aecphonebook.R;
import com.telleza.aecphonebook.model.ContentHeader;
import com.telleza.aecphonebook.model.ListItem;
import com.telleza.aecphonebook.model.Month;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

import java.util.ArrayList;
import java.util.List;

public class StatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes returned by getItemViewType, which onCreateViewHolder compares.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CHART = 2;

    List<ListItem> list = new ArrayList<ListItem>();

    LayoutInflater  inflater;
    Context mContext;
    boolean isHeader;
    BarData barData;

    /**
     * Set true only by getItemViewType when it returns TYPE_CHART, and cleared by most other
     * paths.
     */
    boolean isTop; //chart

    String monthNumber;

    public StatsAdapter(Context mContext, List<ListItem> list,BarData barData,String monthNumber) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.list = list;
        this.barData = barData;
        this.monthNumber = monthNumber;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The holder follows the view type i, whichever position's type was asked for last.
        if(i == TYPE_CHART){
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_barchart, viewGroup, false);
            isTop = false;
            return  new ChartViewHolder(v);
        }

        else if(i == TYPE_ITEM){
            isHeader = false;
            isTop = false;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_stats, viewGroup, false);
            return new VHItem(v);
        }
        else if(i == TYPE_HEADER){
            isHeader = true;
            isTop = false;
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_stats, viewGroup, false);
            return new VHHeader(v);
        }
        return  null;
    }

    /**
     * Collects each non-null provider once, in order of first appearance; e.g. items with
     * providers A, null, A, B yield ["A", "B"].
     */
    String[] getProviders(){
        ArrayList<String> providers = new ArrayList<String>();

        for(ListItem item: list){

            if(item.getProvider() != null){
                if(!providers.contains(item.getProvider())){
                    providers.add(item.getProvider());
                }
            }
        }


        return providers.toArray(new String[0]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder grp, int position) {

        // Chart setup runs only for a ChartViewHolder whose item has no provider and no incoming
        // time, matching the chart marker that getItemViewType recognises.
        if(grp instanceof  ChartViewHolder && list.get(position).getProvider()==null && list.get(position).getIncoming()==null){
                ChartViewHolder chartViewHolder = (ChartViewHolder)grp;

                chartViewHolder.barChart.getDescription().setEnabled(false);
                chartViewHolder.barChart.setDrawGridBackground(false);
                chartViewHolder.barChart.setScaleEnabled(false);
                chartViewHolder.barChart.getAxisRight().setDrawLabels(false);
                barData.setValueTextSize(10);


                XAxis xAxis = chartViewHolder.barChart.getXAxis();
                String xAxisData[] = getProviders();

            xAxis.setEnabled(false);
            xAxis.setCenterAxisLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            // Half a unit of padding on each side keeps the first and last bars whole; with bars
            // at x = 0 to 3, the axis spans -0.5 to 3.5.
            xAxis.setAxisMinimum(barData.getXMin()-0.5f);
            xAxis.setAxisMaximum(barData.getXMax()+0.5f);
            xAxis.setLabelCount(12);
            xAxis.setDrawGridLines(false);

            YAxis left = chartViewHolder.barChart.getAxisLeft();
            left.setLabelCount(5, false);
            left.setSpaceTop(15f);

            Legend l = chartViewHolder.barChart.getLegend();
            l.setFormSize(10f);
            l.setForm(Legend.LegendForm.CIRCLE);

            l.setTextSize(8f);
            l.setTextColor(Color.BLACK);
            l.setXEntrySpace(5f);
            l.setYEntrySpace(2f);

            List<LegendEntry> legends = new ArrayList<>();

            // The i-th provider is paired with the i-th colour, so legend colours match the bars
            // only if the BarData colours follow the same first-appearance order as getProviders.
            int[] colorClassArray = barData.getColors();

            int colorIndex = 0;
            for(String provider:xAxisData){
                LegendEntry legendEntry = new LegendEntry();
                legendEntry.form = Legend.LegendForm.CIRCLE;
                // With more providers than colours, the remaining entries keep LegendEntry's
                // default colour instead of indexing past the array.
                if(colorIndex < colorClassArray.length)
                    legendEntry.formColor = colorClassArray[colorIndex];
                legendEntry.label = provider;
                legends.add(legendEntry);
                colorIndex++;
            }


            // setCustom replaces the automatically computed legend entries with these provider
            // labels.
            l.setCustom(legends);

            l.setWordWrapEnabled(true);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(true);
            l.setYOffset(5f);

            YAxis right = chartViewHolder.barChart.getAxisRight();
            right.setLabelCount(5, false);
            right.setSpaceTop(15f);

                chartViewHolder.barChart.setData(barData);
                chartViewHolder.barChart.getLegend().getCalculatedLineSizes();
                chartViewHolder.barChart.setExtraBottomOffset(2f);
                chartViewHolder.barChart.setFitBars(true);
                // The animation runs on every bind, so it replays whenever the chart row scrolls
                // back into view and is bound again.
                chartViewHolder.barChart.animateY(400);
                chartViewHolder.barChart.invalidate();

            isTop = false;
        }

        if(grp instanceof  VHHeader){
            VHHeader vhHeader = (VHHeader)grp;
            vhHeader.provider.setText(list.get(position).getProvider());
            // Header rows carry the provider's total incoming and outgoing seconds, formatted the
            // same way as contact rows.
            vhHeader.incoming.setText(Month.convertSecondsToTime(list.get(position).getIncoming()));
            vhHeader.outgoing.setText(Month.convertSecondsToTime(list.get(position).getOutgoing()));
            isTop = false;
        }

        if(grp instanceof  VHItem){
            VHItem vhItem = (VHItem)grp;
            vhItem.name.setText(list.get(position).getName());
            vhItem.number.setText(list.get(position).getNumber());
            vhItem.incoming.setText(Month.convertSecondsToTime(list.get(position).getIncoming()));
            vhItem.outgoing.setText(Month.convertSecondsToTime(list.get(position).getOutgoing()));
            isTop = false;
        }

    }


    @Override
    public int getItemViewType(int position) {

        //An item without provider and call times stands for the bar chart

        if(list.get(position).getProvider()==null && list.get(position).getIncoming()==null && list.get(position).getOutgoing()==null) {
            isTop=true;
            return TYPE_CHART;
        }
        else if(isPositionHeader(position)){
                return  TYPE_HEADER;
        }
            isTop=false;
            return TYPE_ITEM;
    }


    /**
     * A header is recognised only by its runtime class; its provider and time fields are not
     * consulted for this test.
     */
    private boolean isPositionHeader(int position) {
        return list.get(position) instanceof ContentHeader;
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Inner, non-static holder classes, so each holder keeps a reference to the adapter that
     * created it.
     */
    class VHItem extends RecyclerView.ViewHolder {
        TextView name,number,outgoing,incoming;

        public VHItem(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.contact_name);
            number = itemView.findViewById(R.id.contact_number);
            outgoing = itemView.findViewById(R.id.contact_outgoing);
            incoming = itemView.findViewById(R.id.contact_incoming);
        }
    }


    class VHHeader extends RecyclerView.ViewHolder {
        TextView  provider,outgoing,incoming;

        public VHHeader(View itemView) {
            super(itemView);
            provider = itemView.findViewById(R.id.provider);
            outgoing = itemView.findViewById(R.id.provider_outgoing);
            incoming = itemView.findViewById(R.id.provider_incoming);
        }
    }

    /**
     * Holds only the chart view from header_barchart; all styling and data are applied in
     * onBindViewHolder on every bind.
     */
    class ChartViewHolder extends RecyclerView.ViewHolder{

        BarChart barChart;

        public ChartViewHolder(View view) {
            super(view);

            barChart = view.findViewById(R.id.chart);

        }

    }



}
