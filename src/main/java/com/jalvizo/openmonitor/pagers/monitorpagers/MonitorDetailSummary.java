/*
 * Builds the summary page for one monitor from a JSON string passed in the fragment arguments
 * under "md", along with a device name under "devName". Gson parses the JSON into MonitorDetail,
 * and only the first data entry is ever read. The size of that entry's property list picks the
 * layout. With at least twelve properties, the normal block is filled from properties at fixed
 * positions and one row is added per indicator. Otherwise the normal block is hidden and a shorter
 * special block is filled from different positions. The four view fields are assigned at the start
 * of onCreateView and used only later in the same call.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.MonitorDetail;

import java.util.List;

public class MonitorDetailSummary extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view= inflater.inflate(R.layout.monitordetail_summary,container,false);
        llNormal = (LinearLayout) view.findViewById(R.id.ll_monitordetail_normal);
        llSpecial = (LinearLayout) view.findViewById(R.id.ll_monitordetail_special);
        rlRemark = (RelativeLayout) view.findViewById(R.id.rl_remark);
        tvRemark = (TextView) view.findViewById(R.id.tv_msummary_remark);
        // The caller must have set arguments holding "md" and "devName"; nothing here checks for a
        // missing bundle.
        Bundle bundle=getArguments();
        String json=bundle.getString("md");
        String devName=bundle.getString("devName");
        Log.e("md",json);
        Gson gson=new Gson();
        // Gson fills MonitorDetail by matching JSON member names to its fields.
        MonitorDetail monitorDetail=gson.fromJson(json,MonitorDetail.class);
        Log.e("md","monitorDetail:"+monitorDetail);
        // A reply without data entries, as for a monitor no longer on the server, leaves the
        // layout's defaults.
        if(monitorDetail==null||monitorDetail.getData()==null||monitorDetail.getData().isEmpty()){
            return view;
        }

        // Every later read goes through this first data entry; any further entries in the data
        // list are ignored.
        List<MonitorDetail.DataBean.PropertyBean> property = monitorDetail.getData().get(0).getProperty();
        // Property meaning depends only on position. For example, a list of 12 properties takes
        // this branch and fills indexes 1 through 11. A list of 9, 10 or 11 goes to the special
        // branch, which reads indexes 1 to 8 only.
        if(property.size()>11){
            TextView tvMsummaryName = (TextView) view.findViewById(R.id.tv_msummary_name);
            TextView tvMsummaryType = (TextView) view.findViewById(R.id.tv_msummary_type);
            TextView tvMsummaryMonitorfrequency = (TextView) view.findViewById(R.id.tv_msummary_monitorfrequency);
            TextView tvMsummaryTask = (TextView) view.findViewById(R.id.tv_msummary_task);
            TextView tvMsummaryAlertsetting= (TextView) view.findViewById(R.id.tv_msummary_alertsetting);
            TextView tvMsummaryErrorecho= (TextView) view.findViewById(R.id.tv_msummary_errorecho);
            TextView tvMsummaryErrorfrequency= (TextView) view.findViewById(R.id.tv_msummary_errorfrequency);

            TextView tvMsummaryLastupdate = (TextView) view.findViewById(R.id.tv_msummary_lastupdate);
            TextView tvMsummaryLastingtime = (TextView) view.findViewById(R.id.tv_msummary_lastingtime);
            TextView tvMsummaryId = (TextView) view.findViewById(R.id.tv_msummary_id);
            TextView tvMsummaryImportant=(TextView) view.findViewById(R.id.tv_msummary_important);
            tvMsummaryName.setText(devName);
            // In this branch, index 4 is the type, 7 the frequency, 8 the task, 2 the importance
            // and 3 the alert setting. Index 9 is the error echo, 10 the error frequency, 1 the
            // last update, 6 the lasting time and 11 the id.
            tvMsummaryType.setText(property.get(4).getValue());
            tvMsummaryMonitorfrequency.setText(property.get(7).getValue());
            tvMsummaryTask.setText(property.get(8).getValue());

            tvMsummaryImportant.setText(property.get(2).getValue());
            tvMsummaryAlertsetting.setText(property.get(3).getValue());
            tvMsummaryErrorecho.setText(property.get(9).getValue());
            tvMsummaryErrorfrequency.setText(property.get(10).getValue());
            // The text color is chosen by an exact string match on the index 10 value: that
            // literal gives one fixed color, and any other value gives the other.
            if(property.get(10).getValue().equals("未设置")){
                tvMsummaryErrorfrequency.setTextColor(Color.parseColor("#ff6600"));
            }else{
                tvMsummaryErrorfrequency.setTextColor(Color.parseColor("#26b8a3"));
            }
            tvMsummaryLastupdate.setText(property.get(1).getValue());
            tvMsummaryLastingtime.setText(property.get(6).getValue());
            tvMsummaryId.setText(property.get(11).getValue());

            List<MonitorDetail.DataBean.IndicatorBean> indicator = monitorDetail.getData().get(0).getIndicator();
            // A null or empty indicator list leaves the indicator area and the remark row
            // untouched.
            if(indicator!=null&&indicator.size()!=0){
                LinearLayout line= (LinearLayout) view.findViewById(R.id.ll_msummary);
                // If the first indicator's name matches this literal, only its value is shown, in
                // the remark row, and no indicator rows are built, even when more indicators
                // follow.
                if(indicator.get(0).getIndicatorname().equals("备注")){
                    rlRemark.setVisibility(View.VISIBLE);
                    tvRemark.setText(indicator.get(0).getIndicatorvalue());
                }else{
                    for (int i = 0; i <indicator.size(); i++) {
                        // Inflated with a null root, so the item's root layout attributes are not
                        // resolved against a parent before the row is added to line.
                        View inf = inflater.inflate(R.layout.item_mdsummary, null);
                        TextView key=(TextView)inf.findViewById(R.id.tv_indicator_key);
                        TextView value= (TextView) inf.findViewById(R.id.tv_indicator_value);
                        value.setLines(2);
                        // An empty unit shows the bare name; otherwise the unit is put in
                        // parentheses, for example name "CPU" with unit "%" gives "CPU(%)".
                        if(indicator.get(i).getUnit().equals("")){
                            key.setText(indicator.get(i).getIndicatorname());
                        }else{
                            key.setText(indicator.get(i).getIndicatorname()+"("+indicator.get(i).getUnit()+")");
                        }

                        // Without a warning threshold, the value is shown trimmed in the default
                        // color, whatever the state is.
                        if(indicator.get(i).getWarningthreshold().equals("")){
                            value.setText(indicator.get(i).getIndicatorvalue().trim());
                        }else{
                            // The state belongs to the whole data entry, not to the indicator, so
                            // every thresholded row gets the same color. For example, value " 85 "
                            // with threshold "80" in state 2 shows "85 | 80". State 5 joins the
                            // two with "|" and no spaces. A state outside 0 to 5 matches no case
                            // and leaves the value text unset.
                            switch (monitorDetail.getData().get(0).state){
                                case 0://不提示状态
                                    value.setText(indicator.get(i).getIndicatorvalue().trim());
                                    break;
                                case 1://正常状态
                                    value.setTextColor(Color.rgb(61,181,141));
                                    value.setText(indicator.get(i).getIndicatorvalue().trim());
                                    break;
                                case 2://警告状态
                                    value.setTextColor(Color.rgb(237,184,69));
                                    value.setText(indicator.get(i).getIndicatorvalue().trim()+" | "+indicator.get(i).getWarningthreshold());
                                    break;
                                case 3://严重状态
                                    value.setTextColor(Color.rgb(235,93,93));
                                    value.setText(indicator.get(i).getIndicatorvalue().trim()+" | "+indicator.get(i).getWarningthreshold());
                                    break;
                                case 4://致命状态
                                    value.setTextColor(Color.rgb(235,93,93));
                                    value.setText(indicator.get(i).getIndicatorvalue().trim()+" | "+indicator.get(i).getWarningthreshold());
                                    break;
                                case 5://未监测状态
                                    value.setTextColor(Color.rgb(0,0,0));
                                    value.setText(indicator.get(i).getIndicatorvalue().trim()+"|"+indicator.get(i).getWarningthreshold());
                                    break;
                            }
                        }
                        // Rows are appended in the order of the indicator list.
                        line.addView(inf);
                    }

                }


            }
        }else{
            Log.i("","这是Syslog日志监测数据或者SnmpTrap监测数据");
            // Here the normal block is swapped for the special block, and the property positions
            // differ: index 7 fills the timeout view and index 8 the id view.
            llNormal.setVisibility(View.GONE);
            llSpecial.setVisibility(View.VISIBLE);
            TextView tvSpecialName = (TextView) view.findViewById(R.id.tv_special_name);
            TextView tvSpecialType = (TextView) view.findViewById(R.id.tv_special_type);
            TextView tvSpecialAlertsetting= (TextView) view.findViewById(R.id.tv_special_alertsetting);
            TextView tvSpecialTimeout= (TextView) view.findViewById(R.id.tv_special_timeout);

            TextView tvSpecialLastupdate = (TextView) view.findViewById(R.id.tv_special_lastupdate);
            TextView tvSpecialLastingtime = (TextView) view.findViewById(R.id.tv_special_lastingtime);
            TextView tvSpecialId = (TextView) view.findViewById(R.id.tv_special_id);
            TextView tvSpecialRemark = (TextView) view.findViewById(R.id.tv_special_remark);
            TextView tvSpecialImportant = (TextView) view.findViewById(R.id.tv_msyslog_important);
            // These three assignments sit outside the try, so an exception from them is not caught
            // here.
            tvSpecialLastupdate.setText(property.get(1).getValue());
            tvSpecialImportant.setText(property.get(2).getValue());
            tvSpecialAlertsetting.setText(property.get(3).getValue());
            // Any exception inside the try is only printed; the views it has not reached yet keep
            // their layout defaults.
            try{
                // A value equal to this literal gets one fixed color, and any other value gets the
                // other.
                if(property.get(3).getValue().equals("已设置")){
                    tvSpecialAlertsetting.setTextColor(Color.parseColor("#26b8a3"));
                }else{
                    tvSpecialAlertsetting.setTextColor(Color.parseColor("#ff6600"));
                }

                tvSpecialName.setText(devName);
                tvSpecialType.setText(property.get(4).getValue());
                tvSpecialLastingtime.setText(property.get(6).getValue());
                tvSpecialTimeout.setText(property.get(7).getValue());
                tvSpecialId.setText(property.get(8).getValue());
                // The remark reads the first indicator's value directly, so it depends on a
                // non-empty indicator list.
                tvSpecialRemark.setText(monitorDetail.getData().get(0).getIndicator().get(0).getIndicatorvalue());
            }catch(Exception e){
                e.printStackTrace();
            }

        }


        return view;
    }
    /**
     * Assigned on each onCreateView and used only within that call.
     */
    LinearLayout llNormal,llSpecial;
    RelativeLayout rlRemark;
    TextView tvRemark;
}
