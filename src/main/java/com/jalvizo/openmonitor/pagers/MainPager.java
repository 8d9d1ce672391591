/*
 * Shows a dashboard page: a title taken from the group tree passed in as arguments, plus device
 * and monitoring-point status counts, percentages and two rings. onCreateView inflates the layout,
 * binds the views through ButterKnife, wires the two alert rows to open the treated and untreated
 * list screens and sets the title. Each onResume sends a status request with this fragment as
 * listener, and onSucceed trims and parses the reply, then fills the labels and rings; onFailed
 * only logs. onDestroyView unbinds the views, so a reply arriving after that point finds null
 * fields.
 */
package com.jalvizo.openmonitor.pagers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.DevMornitorStatus;
import com.jalvizo.openmonitor.domain.GroupTreeList;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.mainpagers.TreatedListActivity;
import com.jalvizo.openmonitor.pagers.mainpagers.UntreatedListActivity;
import com.jalvizo.openmonitor.view.RingView;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MainPager extends Fragment implements OnResponseListener<String> {
    private final String TAG = "MainPager";

    /**
     * Looked up by hand rather than injected; they serve only as click targets that open the alert
     * lists.
     */
    LinearLayout llTreated, llUntreated;

    @InjectView(R.id.tv_main_title)
    TextView tvMainTitle;

    @InjectView(R.id.devRing)
    RingView devRing;

    @InjectView(R.id.tv_main_devError)
    TextView tvMainDevError;
    @InjectView(R.id.tv_main_dePer)
    TextView tvMainDePer;

    @InjectView(R.id.tv_main_devNormal)
    TextView tvMainDevNormal;
    @InjectView(R.id.tv_main_dnPer)
    TextView tvMainDnPer;

    @InjectView(R.id.tv_main_devWarning)
    TextView tvMainDevWarning;
    @InjectView(R.id.tv_main_dwPer)
    TextView tvMainDwPer;

    @InjectView(R.id.tv_main_devOthers)
    TextView tvMainDevOthers;
    @InjectView(R.id.tv_main_doPer)
    TextView tvMainDoPer;

    @InjectView(R.id.probeRing)
    RingView probeRing;

    @InjectView(R.id.tv_main_morError)
    TextView tvMainMorError;
    @InjectView(R.id.tv_main_mePer)
    TextView tvMainMePer;

    @InjectView(R.id.tv_main_morNormal)
    TextView tvMainMorNormal;
    @InjectView(R.id.tv_main_mnPer)
    TextView tvMainMnPer;

    @InjectView(R.id.tv_main_morWarning)
    TextView tvMainMorWarning;
    @InjectView(R.id.tv_main_mwPer)
    TextView tvMainMwPer;

    @InjectView(R.id.tv_main_morOthers)
    TextView tvMainMorOthers;
    @InjectView(R.id.tv_main_moPer)
    TextView tvMainMoPer;

    @InjectView(R.id.tv_main_untreatedAlert)
    TextView tvMainUntreatedAlert;
    @InjectView(R.id.tv_main_treatedAlert)
    TextView tvMainTreatedAlert;

    @InjectView(R.id.tv_main_devnum)
    TextView tvMainDevnum;
    @InjectView(R.id.tv_main_mornum)
    TextView tvMainMornum;

    @InjectView(R.id.tv_main_devring)
    TextView tvMainDevring;
    @InjectView(R.id.tv_main_probering)
    TextView tvMainProbering;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.main_pager, container, false);

        // Must come before any access to the annotated fields, including tvMainTitle at the end of
        // this method.
        ButterKnife.inject(this, rootView);

        //获取控件
        llTreated = ((LinearLayout) rootView.findViewById(R.id.ll_main_treated));
        llUntreated = ((LinearLayout) rootView.findViewById(R.id.ll_main_untreated));
        llTreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TreatedListActivity.class);

                startActivity(intent);
            }
        });
        llUntreated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UntreatedListActivity.class);
                startActivity(intent);
            }
        });

        //获取传值
        String groupTree = getArguments().getString("groupTreeList");
        // The fragment must be created with arguments holding a "groupTreeList" JSON string; the
        // title is the name of the first entry in its data.
        GroupTreeList groupTreeList = new Gson().fromJson(groupTree, GroupTreeList.class);
        tvMainTitle.setText(groupTreeList.getData().get(0).getName());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After this call every injected field is null, which is why late replies in onSucceed
        // cannot reach the views.
        super.onDestroyView();
        //反注解
        ButterKnife.reset(this);
    }

    /**
     * 加载设备、监测点状态
     */
    @Override
    public void onResume() {
        // Runs on every resume, so statuses are refreshed each time the page comes back to the
        // front; the reply arrives through onSucceed or onFailed below.
        HttpConnection.getDevmStatus(this);

        super.onResume();
    }

    /**
     * No work is done when a request starts or finishes; only the result callbacks matter.
     */
    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.i(TAG, "设备与监测点状态获取成功！");
        String str = response.get();

        Log.i(TAG, "str" + str);
        // An empty, missing or too short body leaves every view showing its previous values;
        // nothing is cleared.
        if (str == null || str.length() < 3) {
            return;
        }
        // Drops the first character and the last two characters of the body before parsing. For
        // example "[{...}]\n" becomes "{...}".
        str = str.substring(1, str.length() - 2);

        try {
            Gson gson = new Gson();
            DevMornitorStatus devMornitorStatus;
            //解析失败时直接返回
            try {
                devMornitorStatus = gson.fromJson(str, DevMornitorStatus.class);
            } catch (Exception e) {
                return;
            }

            //   占比保留一位小数,小数位四舍五入
            DecimalFormat df = new DecimalFormat("0.0%");
            // HALF_UP rounds ties away from zero, so 0.0625 shows as 6.3% rather than the 6.2% the
            // default HALF_EVEN rounding would give.
            df.setRoundingMode(RoundingMode.HALF_UP);

            // Held as doubles so every division below is floating point; with an int total, 3 / 8
            // would give 0 instead of 0.375, shown as 37.5%.
            double devSum = devMornitorStatus.getDevsum();
            double proSum = devMornitorStatus.getMonitorsub();

            int error = devMornitorStatus.getNerrordev();
            int normal = devMornitorStatus.getNgooddev();
            int warning = devMornitorStatus.getNwarningdev();

            int error1 = devMornitorStatus.getErr();
            int normal1 = devMornitorStatus.getGood();
            int warning1 = devMornitorStatus.getWorning();


            // Each share is count / total, e.g. 3 faulty devices out of 8 gives "故障 37.5%". A zero
            // total makes the division produce a non-finite value instead of throwing.
            String devE = "故障 " + df.format(devMornitorStatus.getNerrordev()/devSum);
            String devN = "正常 " + df.format(devMornitorStatus.getNgooddev()/devSum);
            String devW = "预警 " + df.format(devMornitorStatus.getNwarningdev()/devSum);
            // The others share adds two counts, matching the others count set on tvMainDevOthers
            // below.
            String devO = "其他 " + df.format((devMornitorStatus.getNdisabledev() + devMornitorStatus.getNunnkowndev())/devSum);

            String moniE = "故障 " + df.format(devMornitorStatus.getErr()/proSum);
            String moniN = "正常 " + df.format(devMornitorStatus.getGood()/proSum);
            String moniW = "预警 " + df.format(devMornitorStatus.getWorning()/proSum);
            String moniO = "其他 " + df.format((devMornitorStatus.getBan() + devMornitorStatus.getUnknow())/proSum);

            String treatedAlert = "" + devMornitorStatus.getNDoAlertCount();
            String unTreatedAlert = "" + devMornitorStatus.getNunDoAlertCount();

            //添加数据
            tvMainDevError.setText(String.valueOf(devMornitorStatus.getNerrordev()));
            tvMainDevNormal.setText(String.valueOf(devMornitorStatus.getNgooddev()));
            tvMainDevWarning.setText(String.valueOf(devMornitorStatus.getNwarningdev()));
            tvMainDevOthers.setText(String.valueOf(devMornitorStatus.getNdisabledev()
                    + devMornitorStatus.getNunnkowndev()));

            tvMainDePer.setText(devE);
            tvMainDnPer.setText(devN);
            tvMainDwPer.setText(devW);
            tvMainDoPer.setText(devO);

            tvMainMorError.setText(String.valueOf(devMornitorStatus.getErr()));
            tvMainMorNormal.setText(String.valueOf(devMornitorStatus.getGood()));
            tvMainMorWarning.setText(String.valueOf(devMornitorStatus.getWorning()));
            tvMainMorOthers.setText(String.valueOf(devMornitorStatus.getBan()
                    + devMornitorStatus.getUnknow()));

            tvMainMePer.setText(moniE);
            tvMainMnPer.setText(moniN);
            tvMainMwPer.setText(moniW);
            tvMainMoPer.setText(moniO);

            tvMainTreatedAlert.setText(treatedAlert);
            tvMainUntreatedAlert.setText(unTreatedAlert);

            // The cast truncates any fraction so the totals show as whole numbers.
            tvMainDevnum.setText(String.valueOf((int) devSum));
            tvMainMornum.setText(String.valueOf((int) proSum));

            // Strips the three-character label prefix and the trailing % sign, so "正常 37.5%"
            // leaves "37.5" for this label; it relies on the prefix being exactly three
            // characters.
            tvMainDevring.setText(devN.substring(3, devN.length()-1));
            tvMainProbering.setText(moniN.substring(3, moniN.length()-1));

            //添加数据
            devRing.setNormalAngle((float)(360 * normal / devSum));
            devRing.setErrorAngle((float)(360 * error / devSum));
            devRing.setWarnAngle((float)(360 * warning / devSum));
            // start is called only after all three angles have been set.
            devRing.start();

            // Same arc calculation for monitoring points, measured against proSum.
            probeRing.setNormalAngle((float)(360 * normal1 / proSum));
            probeRing.setErrorAngle((float)(360 * error1 / proSum));
            probeRing.setWarnAngle((float)(360 * warning1 / proSum));
            probeRing.start();

        } catch (Exception e) {
            // Any failure after parsing, such as null views after onDestroyView, ends here; labels
            // set before the failure keep their new text and the rest keep the old.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The views keep whatever they showed before, and no retry is made here; the next onResume
        // sends a new request.
        Log.i(TAG, "未能获取到设备与监测点状态！");
    }

    @Override
    public void onFinish(int what) {

    }
}
