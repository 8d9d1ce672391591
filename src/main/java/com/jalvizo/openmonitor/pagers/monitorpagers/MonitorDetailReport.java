/*
 * Builds the report tab by parsing the mi JSON string from the fragment arguments into a list of
 * indicators, then adding one histogram card per indicator to the ll_mreport container. Each card
 * takes its title, unit and max, min and average values from the first label of the indicator's
 * first value entry, and its bars from that entry's history. Any exception during parsing or
 * building is logged and ends the loop, so cards already added stay in place.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.MonitorIndicator;
import com.jalvizo.openmonitor.view.HistoGram;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * 监测点详情--报告
 */
public class MonitorDetailReport extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.monitordetail_report, container, false);

        LinearLayout ll_mreport = (LinearLayout) view.findViewById(R.id.ll_mreport);

        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        String mi = bundle.getString("mi");
        List<MonitorIndicator> monitorIndicatorsList = null;

        // The literal string "null" is treated as missing, just like null and the empty string.
        if (mi != null && !mi.equals("") && !mi.equals("null")) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                // LinkedList of MonitorIndicator objects rather than raw maps.
                Type listType = new TypeToken<LinkedList<MonitorIndicator>>() {
                }.getType();
                monitorIndicatorsList = gson.fromJson(mi, listType);
                if (monitorIndicatorsList != null) {
                    for (MonitorIndicator monitorIndicator : monitorIndicatorsList) {
                        List<MonitorIndicator.ValueBean.HistoryBean> monitorReport = monitorIndicator.getValue().get(0)
                                .getHistory();
                        List<MonitorIndicator.ValueBean.LableBean> Lableinformation = monitorIndicator.getValue().get(0).getLable();

                        // Float.parseFloat throws on text that is not a number, and the catch
                        // below handles that.
                        float maxValue = Float.parseFloat(Lableinformation.get(0).getBigValue());
                        float minVale = Float.parseFloat(Lableinformation.get(0).getSmallValue());
                        float avgVale = Float.parseFloat(Lableinformation.get(0).getAvgeValue());
                        String tvtitle = Lableinformation.get(0).getLable();
                        String unit = Lableinformation.get(0).getUnit();


                        // Fixed 24 slots, one per history entry; slots past the history's size
                        // stay null or 0.
                        String[] historyValue = new String[24];
                        String[] historyTime = new String[24];
                        int[] historyState = new int[24];
                        if (monitorReport != null) {
                            for (int i = 0; i < monitorReport.size(); i++) {
                                // Only the first data value of each history entry is plotted.
                                historyValue[i] = monitorReport.get(i).getIndicatordata().get(0);
                                // Keeps the five characters at indices 11 to 15, for example HH:mm
                                // from text laid out as yyyy-MM-dd HH:mm:ss.
                                historyTime[i] = monitorReport.get(i).getTime().substring(11, 16);
                                historyState[i] = monitorReport.get(i).getState();
                            }

                            // A card is added only when the first history entry filled both value
                            // and time; an empty history leaves these null and no chart is drawn.
                            if (historyValue[0] != null && historyTime[0] != null) {
                                View view1 = View.inflate(getContext(), R.layout.item_mdreport, null);  //加载item布局
                                TextView tv_mreport_title = (TextView) view1.findViewById(R.id.tv_mreport_title);       //柱状图标题
                                tv_mreport_title.setText(tvtitle + "(" + unit + ")");

                                HistoGram histoGram = (HistoGram) view1.findViewById(R.id.staticview);
                                // The histogram gets the real entry count along with the full
                                // 24-slot arrays.
                                histoGram.setNum(monitorReport.size());
                                histoGram.setMaxValue(maxValue);
                                histoGram.setAvgValue(avgVale);
                                histoGram.setMinValue(minVale);
                                histoGram.setxTitleString(historyTime);
                                histoGram.setData(historyValue);
                                histoGram.setStatus(historyState);
                                ll_mreport.addView(view1);//添加
                            }
                        }


                    }

                }
            } catch (Exception e) {
                Log.e("MonitorDetailReport", "指标数据解析失败", e);
            }
        } else {
            //没图～
            Log.i("", "没图~");
        }

        return view;
    }
}
