/*
 * Shows the stations the signed-in user can see as a checkable, collapsible tree, and submits the
 * chosen ones for the user id passed in the intent. initView wires up the search box and the two
 * buttons, then requestStationList fetches a flat list. A new thread groups that list by pid into
 * stationTree, takes the first entry of the smallest numeric pid's group as root, and links nodes
 * beneath it, handing large groups to pool workers. threadCount and lock gate the handler, so the
 * adapter is attached only after every builder has finished. The adapter flattens expanded nodes
 * into rows on each bind, and checkbox clicks keep stationIds, a comma-terminated id list, in step
 * with the tree.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsatro.pinnengenterprise.MyApplication;
import com.obsatro.pinnengenterprise.R;
import com.obsatro.pinnengenterprise.base.MyStationBean;
import com.obsatro.pinnengenterprise.bean.common.LogCallBack;
import com.obsatro.pinnengenterprise.bean.device.StationBean;
import com.obsatro.pinnengenterprise.net.NetRequest;
import com.obsatro.pinnengenterprise.presenter.personal.DistributionStationPresenter;
import com.obsatro.pinnengenterprise.presenter.personal.IDistributionStationView;
import com.obsatro.pinnengenterprise.utils.LocalData;
import com.obsatro.pinnengenterprise.utils.ToastUtil;
import com.obsatro.pinnengenterprise.utils.Utils;
import com.obsatro.pinnengenterprise.utils.customview.LoadingDialog;
import com.obsatro.pinnengenterprise.view.BaseActivity;
import com.obsatro.pinnengenterprise.view.maintaince.main.OnlineDiagnosisFragment;
import com.obsatro.pinnengenterprise.view.report.MyCacheThreadPool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributionStationActivity extends BaseActivity implements IDistributionStationView {
    private static final String TAG = "MyStationPickerActivity";
    private RecyclerView recyclerView;
    /**
     * Top node of the tree, never shown as a row; it stays null until the building thread assigns
     * it, so getItemCount returns 0 and searchStation returns at once before then.
     */
    private MyStationBean root;
    /**
     * Running pre-order index used by position2Station. It is static, so every instance shares it,
     * and onBindViewHolder resets it to 0 before each lookup.
     */
    private static int pointer;
    private EditText searchView;
    private SimpleItemAdapter adapter;
    /**
     * Current search text; an empty value means no row is highlighted.
     */
    private String searchWord ="";
    /**
     * Maps a pid string to the stations carrying that pid, in response order. handlerStationData
     * fills it once, and then every tree builder reads it, including pool workers.
     */
    private HashMap<String, List<StationBean>> stationTree;
    /**
     * Builders still running. It starts at 1 for the tree-building thread, and each large group
     * adds its size before that group's tasks are queued, so it cannot reach 0 while a task is
     * pending.
     */
    private int threadCount = 1;
    /**
     * Guards each threadCount change together with the handler post that follows it.
     */
    private ReentrantLock lock;
    /**
     * Selected station ids, each followed by a comma, e.g. "12,34,". It is seeded from the intent,
     * and nodes whose ids it lists are pre-checked while the tree is built.
     */
    private String stationIds = "";
    /**
     * Id of the user the stations are assigned to; it is sent as slaveUserId.
     */
    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_station_distribution;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Several pool workers and the tree-building thread all post here. The building
            // thread counts itself until it is done, so the adapter is attached only once neither
            // it nor any worker is still counted, and the list is never shown half built.
            if (threadCount == 0) {
                dismissLoading();
                recyclerView.setAdapter(adapter);
            }
        }
    };
    private DistributionStationPresenter distributionStationPresenter;
    private LoadingDialog loadingDialog;


    @Override
    protected void initView() {

        // Both extras are null when absent; TextUtils.isEmpty treats a null stationIds like an
        // empty one in the checks below.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            stationIds = getIntent().getStringExtra("allStationIds");
        }

        distributionStationPresenter = new DistributionStationPresenter();
        distributionStationPresenter .onViewAttached(this);

        tv_title.setText("分配电站");
        searchView = findViewById(R.id.station_name_search_et);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text expands the p of every matching node before the redraw. Clearing
                // the text removes only the highlight; expansions made by earlier searches stay
                // open.
                if (!TextUtils.isEmpty(s)) {
                    searchWord = s.toString();
                    searchStation(root, searchWord);
                } else {
                    searchWord = "";
                }
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });


        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stationIds means nothing is checked, so no request is sent.
                if (TextUtils.isEmpty(stationIds)){

                    ToastUtil.showMessage("请选择电站");
                }else {

                    showLoading();

                    Map<String, String> params = new HashMap();
                    params.put("masterUserId", "" + LocalData.getInstance().getUserId());
                    params.put("slaveUserId", userId);
                    // Drops the last character, the comma that ends each appended entry, so
                    // "12,34," is sent as "12,34".
                    params.put("stationIds", stationIds.substring(0,stationIds.length()-1));
                    // The presenter answers through distributionStationSuccess or
                    // distributionStationFail.
                    distributionStationPresenter.distributionStation(params);
                }
            }
        });


        // This second setText overrides the title set above, so the string resource is what the
        // user sees.
        tv_title.setText(getString(R.string.station_choice_notice));

        // The dialog stays up until the handler sees threadCount reach 0 or loading ends early.
        // lock, stationTree and adapter are created before the request because the callback's
        // thread uses all three.
        showLoading();

        root = null;
        lock = new ReentrantLock();
        stationTree = new HashMap<>();
        adapter = new SimpleItemAdapter();
        requestStationList();
    }

    private void requestStationList() {


        Map<String,String> params = new HashMap<>();
        params.put("isSearchd","true");
        // The station list is requested with the signed-in user's id; the response carries a
        // "data" array of flat station records.
        params.put("mdfUserId",String.valueOf(LocalData.getInstance().getUserId()));
        String url = NetRequest.IP + "/domain/queryUserDomainStaRes";
        NetRequest.getInstance().asynPostJson( url, params, new LogCallBack() {
            @Override
            protected void onFailed(Exception e) {
                // On a network failure no tree is built and the list stays empty.
                dismissLoading();
                ToastUtil.showMessage(MyApplication.getContext().getString(R.string.net_error));
            }

            @Override
            protected void onSuccess(String result) {
                try {

                    // optJSONArray returns null when "data" is missing or is not an array;
                    // handlerStationData then returns Integer.MAX_VALUE.
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    // Parsing and tree building run on a new thread; results reach the UI only
                    // through runOnUiThread, the handler, or dismissLoading.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final int minPid = handlerStationData(jsonArray);

                                // MAX_VALUE from null or empty data, or a minPid with no stored
                                // group, leaves nothing to show. The dialog closes and threadCount
                                // stays at 1, so the adapter is never attached.
                                if (!stationTree.containsKey("" + minPid)) {

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoading();
                                        }
                                    });

                                    return;
                                }

                                // The first station in the smallest pid's group becomes root; e.g.
                                // with pids 0, 5 and 7, root is the first station whose pid is 0.
                                MyStationBean root = new MyStationBean();
                                List<StationBean> rootChildren = stationTree.get("" + minPid);

                                root.id = rootChildren.get(0).getId();
                                root.pid = Integer.valueOf(rootChildren.get(0).getPid());
                                root.sort = Integer.valueOf(rootChildren.get(0).getSort());
                                root.name = rootChildren.get(0).getName();
                                root.model = rootChildren.get(0).getModel();
                                root.children = new ArrayList<>();
                                DistributionStationActivity.this.root = root;
                                // Root is expanded so its children are visible; getItemCount then
                                // counts every node reachable below it through expanded parents.
                                DistributionStationActivity.this.root.isExpanded = true;
                                // Runs synchronously on this thread. It returns once all small
                                // groups are linked, while large groups may still be building on
                                // pool workers.
                                DistributionStationActivity.this.handlerSecondTree(DistributionStationActivity.this.root);

                                // Like each worker, the building thread lowers its own count and
                                // posts under the lock, so this message is ordered against the
                                // workers' decrement-and-post steps. The finally block releases it
                                // even if building failed.
                                lock.lock();
                                threadCount--;
                                handler.sendEmptyMessage(0x00);
                            } catch (NullPointerException e) {
                                Log.e(TAG, "run: " + e.toString());
                            } finally {
                                if (lock.isLocked()) {
                                    lock.unlock();
                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    ToastUtil.showMessage("error occurred");

                }
            }
        });





    }


    /**
     * Groups the parsed list by pid into stationTree and returns the smallest pid that parses as
     * an int. Pids that are not numbers are grouped but never become the minimum: pids "3", "1"
     * and "x" give three groups and return 1. Null or empty input closes the dialog and returns
     * Integer.MAX_VALUE.
     */
    private int handlerStationData(JSONArray result) {
        int minPid=Integer.MAX_VALUE;
        if (result==null) {
            dismissLoading();
            return Integer.MAX_VALUE;
        }

        // TypeToken keeps the generic element type, so Gson builds StationBean objects rather than
        // maps.
        Type listType = new TypeToken<List<StationBean>>() {}.getType();
        List<StationBean> list = new Gson().fromJson(result.toString(), listType);
        if (list == null || list.size() == 0) {
            dismissLoading();
            return Integer.MAX_VALUE;
        }

        for (StationBean s:list) {
            String pid  = s.getPid();
            if (stationTree.containsKey(pid)) {
                stationTree.get(pid).add(s);
            }else {
                List<StationBean> pidGroup= new ArrayList<>();
                pidGroup.add(s);
                stationTree.put(pid,pidGroup);
            }
            try {
                int pidNumber = Integer.valueOf(pid);
                if (pidNumber<minPid){
                    minPid=pidNumber;
                }
            }catch (NumberFormatException e){

            }
        }
        return minPid;
    }

    /**
     * Links every station grouped under p.id as a child of p, recursing depth-first on the calling
     * thread. A child that has more than ten stations grouped under it goes to handlerThirdTree
     * instead, whose pool workers build the levels below it in parallel.
     */
    private void handlerSecondTree(MyStationBean p) {
        if (!stationTree.containsKey(p.id)){
            return;
        }
        List<StationBean> childBeans = stationTree.get(p.id);
        for (int j = 0; j< childBeans.size(); j++){

            if (childBeans.get(j).getPid().equals(p.getId())) {
                MyStationBean child = new MyStationBean();
                child.id = childBeans.get(j).getId();
                child.pid = Integer.valueOf(childBeans.get(j).getPid());
                child.sort = Integer.valueOf(childBeans.get(j).getSort());
                child.name = childBeans.get(j).getName();
                child.model = childBeans.get(j).getModel();
                child.p = p;
                // Pre-check from the intent: a listed child is checked, and its immediate p is
                // checked and expanded so the selection is visible. Higher ancestors are left as
                // they are.
                if (!TextUtils.isEmpty(stationIds) && isListed(child.id)) {
                    child.isChecked = true;
                    child.p.isChecked = true;
                    child.p.isExpanded = true;
                }
                if (p.children == null) {
                    p.children = new ArrayList<>();
                }
                p.children.add(child);

                // threadCount rises by the whole group size before any task is queued. Each worker
                // lowers it by one, so a group of 12 adds 12 and needs 12 decrements before the
                // count can reach 0.
                if (stationTree.containsKey(child.id) &&
                        stationTree.get(child.id).size() > 10) {
                    lock.lock();
                    threadCount += stationTree.get(child.id).size();
                    lock.unlock();
                    handlerThirdTree(child);
                } else { // 不超过10个就递归处理
                    handlerSecondTree(child);
                }
            }
        }

    }

    /**
     * Attaches the direct children of p on the calling thread, then queues one pool task per
     * child; each task builds that child's whole subtree with findChildren.
     */
    private void handlerThirdTree(final MyStationBean p) {
        if (!stationTree.containsKey(p.id)){
            return;
        }

        final MyCacheThreadPool threadPool = MyCacheThreadPool.createMyCacheThreadPool();
        List<StationBean> childBeans = stationTree.get(p.id);
        for (int j = 0; j< childBeans.size(); j++){
            if (childBeans.get(j).getPid().equals(p.getId())) {
                final MyStationBean child = new MyStationBean();
                child.id = childBeans.get(j).getId();
                child.pid = Integer.valueOf(childBeans.get(j).getPid());
                child.sort = Integer.valueOf(childBeans.get(j).getSort());
                child.name = childBeans.get(j).getName();
                child.model = childBeans.get(j).getModel();
                child.p = p;
                if (!TextUtils.isEmpty(stationIds) && isListed(child.id)) {
                    child.isChecked = true;
                    child.p.isChecked = true;
                    child.p.isExpanded = true;
                }
                if (p.children == null) {
                    p.children = new ArrayList<>();
                }
                p.children.add(child);
                threadPool.startExecute(new Runnable() {//分成多线程进行处理
                    @Override
                    public void run() {
                        try {
                            findChildren(child);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The decrement and the post happen under one lock, so the handler sees
                        // the updates in order. A caught JSONException still falls through to this
                        // decrement.
                        lock.lock();
                        threadCount--;
                        handler.sendEmptyMessage(0x00);
                        lock.unlock();
                    }
                });
            }

        }
    }

    /**
     * Plain depth-first recursion with the same node setup and pre-check rules as
     * handlerSecondTree; it runs on one pool worker per subtree and starts no further threads.
     */
    private void findChildren(MyStationBean p) throws JSONException {
        if (!stationTree.containsKey(p.id)){
            return;
        }
        List<StationBean> childBeans = stationTree.get(p.id);
        for (int j = 0; j< childBeans.size(); j++) {
            if (childBeans.get(j).getPid().equals(p.getId())) {
                MyStationBean child = new MyStationBean();
                child.id = childBeans.get(j).getId();
                child.pid = Integer.valueOf(childBeans.get(j).getPid());
                child.sort = Integer.valueOf(childBeans.get(j).getSort());
                child.name = childBeans.get(j).getName();
                child.model = childBeans.get(j).getModel();
                child.p = p;
                if (!TextUtils.isEmpty(stationIds) && isListed(child.id)) {
                    child.isChecked = true;
                    child.p.isChecked = true;
                    child.p.isExpanded = true;
                }
                if (p.children == null) {
                    p.children = new ArrayList<>();
                }
                p.children.add(child);
                findChildren(child);
            }
        }

    }


    /**
     * 获得当前view数量
     */
    private static int getSize(MyStationBean station) {
        // Counts the node itself plus, when it is expanded, all visible descendants; a collapsed
        // or childless node is one row. Example: an expanded root with two children, one of them
        // expanded with three leaves, gives 1 + (1+3) + 1 = 6, so getItemCount shows 5.
        if (station.children == null || !station.isExpanded) {
            return 1;
        }
        int size = 0;
        for (MyStationBean child : station.children) {
            size += getSize(child);
        }
        return size + 1;
    }

    /**
     * 获取选中的电站
     */
    public static ArrayList<MyStationBean> collectCheckedStations(MyStationBean station, ArrayList<MyStationBean> checkedStation) {
        // Pre-order walk that appends every checked node to the passed list and returns that same
        // list. Each unchecked node visited sets the shared OnlineDiagnosisFragment.isAllSelect to
        // false, so one unchecked node anywhere clears it.
        if (station.isChecked) {
            checkedStation.add(station);
        }else {
            OnlineDiagnosisFragment.isAllSelect =false;
        }
        if (station.children == null) {
            return checkedStation;
        }
        for (MyStationBean child : station.children) {
            collectCheckedStations(child, checkedStation);
        }
        return checkedStation;
    }

    /**
     * Finds the node at a pre-order index among visible nodes. pointer counts the nodes visited so
     * far, with root at 0, and rises before each child is entered. Children of collapsed nodes are
     * skipped, matching getSize, and callers must reset pointer to 0 first.
     */
    private static MyStationBean position2Station(MyStationBean station, int position) {
        if (position == pointer) {
            return station;
        }
        if (station.children == null || !station.isExpanded){
            return null;
        }
        for (int i = 0; i < station.children.size(); i++){
            MyStationBean child = station.children.get(i);
            pointer++;
            MyStationBean target = position2Station(child, position);
            if (target != null) {
                return target;
            }
        }
        return null;
    }

    /**
     * Walks the whole tree, including collapsed branches, and marks the p of each node whose name
     * contains the text as expanded; the matching node keeps its own expansion state.
     */
    private void searchStation(MyStationBean station, String name) {
        if (station == null || station.children == null) {
            return;
        }
        for (int i = 0; i < station.children.size(); i++) {
            MyStationBean child = station.children.get(i);
            if (child.getName().contains(name)) {
                child.p.isExpanded = true;
            }
            searchStation(child, name);
        }
    }

    @Override
    public void distributionStationSuccess() {
        ToastUtil.showMessage("分配电站成功");
        // Result code 111 with an empty intent tells the caller that the assignment went through.
        setResult(111,new Intent());
        finish();
    }

    @Override
    public void distributionStationFail(String message) {
        ToastUtil.showMessage(message);
    }

    /** Whether stationIds holds id as a whole "id," entry. */
    private boolean isListed(String id) {
        // Wrapping both sides in commas stops partial matches: with "12,34,", id "3" is not listed
        // but "34" is.
        return ("," + stationIds).contains("," + id + ",");
    }

    /** stationIds without id's whole "id," entry. */
    private String unlisted(String id) {
        // E.g. removing "12" from "12,34," gives ",34," and then "34,"; an id that is not listed
        // leaves the string as it was.
        return ("," + stationIds).replace("," + id + ",", ",").substring(1);
    }

    /**
     * Adds "id," for each STATION descendant not yet listed, or removes it. Removal replaces only
     * a whole ",id," entry, so an id that was never added leaves stationIds unchanged.
     */
    private void assemblyStationIds(MyStationBean station,boolean isChecked) {
        if (station.children == null) {
            return;
        }
        for (int i = 0; i < station.children.size(); i++) {
            MyStationBean child = station.children.get(i);
            // Only STATION nodes add ids to stationIds; other nodes are walked only to reach their
            // descendants.
            if ("STATION".equals(child.model)) {
                if (isChecked){
                    if (!isListed(child.getId())) {
                        stationIds = stationIds + child.getId()+",";
                    }
                }else {
                    stationIds = unlisted(child.getId());
                }
            }
            assemblyStationIds(child,isChecked);
        }
    }

    /**
     * Shows the tree as a flat list. The row count and each row's node are recomputed from the
     * expansion state on every bind, so any change to isExpanded or isChecked needs
     * notifyDataSetChanged.
     */
    private class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ViewHolder> implements View.OnClickListener {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.simple_item_checked, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position2Station counts from root at 0, so row 0 maps to index 1, the first node
            // under the hidden root.
            pointer = 0;
            MyStationBean station = position2Station(root, position + 1);
            if (station == null) {
                return;
            }

            if (station.isChecked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            if (station.children != null) {
                holder.arrow.setVisibility(View.VISIBLE);
                if (!station.isExpanded) {
                    holder.arrow.setImageResource(R.drawable.domain_zk_icon);
                }else {
                    holder.arrow.setImageResource(R.drawable.domain_zd_icon);
                }
            } else {
                holder.arrow.setVisibility(View.INVISIBLE);
            }

            if ("STATION".equals(station.model)) {
                holder.domainOrstation.setImageResource(R.drawable.domain_station_check);
            }else {
                holder.domainOrstation.setImageResource(R.drawable.domain_check);
            }

            // This fixed name is shown as a localized string resource instead of its raw text.
            if ("Msg.&topdomain".equals(station.name)) {
                holder.checkBox.setText(MyApplication.getContext().getString(R.string.topdomain));
            }else if (!TextUtils.isEmpty(searchWord) && station.name.contains(searchWord)){
                int start = station.name.indexOf(searchWord);
                SpannableString spannableString = new SpannableString(station.name);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff9933"));
                spannableString.setSpan(colorSpan, start, start + searchWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.checkBox.setText(spannableString);
            }else {
                holder.checkBox.setText(station.name);
            }
            // The indent works out to 20dp per link on the p chain: it starts at 20dp, adds 20dp
            // per link, then takes 20dp off. With two links it is 20 + 40 - 20 = 40dp.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.domainOrstation.getLayoutParams();
            lp.leftMargin = Utils.dp2Px(DistributionStationActivity.this, 20);
            for (MyStationBean p = station.p; p != null; p = p.p) {
                lp.leftMargin += Utils.dp2Px(DistributionStationActivity.this, 20);
            }
            lp.leftMargin-=Utils.dp2Px(DistributionStationActivity.this, 20);
            holder.domainOrstation.setLayoutParams(lp);

            // The node is stored as the tag of both views, so onClick can recover it without a
            // position lookup.
            holder.checkBox.setOnClickListener(this);
            holder.checkBox.setTag(station);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(station);
        }

        @Override
        public int getItemCount() {
            if (root != null) {
                return getSize(root) - 1; // 根节点不显示，所以要减去
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            MyStationBean station = (MyStationBean) v.getTag();
            // A checkbox click toggles selection; a click anywhere else on the row toggles
            // expansion.
            if (v instanceof CheckBox) {
                station.isChecked = !station.isChecked;
                // The new state is pushed to every descendant. Unchecking also clears each node up
                // the p chain, while checking leaves ancestors as they were.
                checkChildren(station);
                if (!station.isChecked) {
                    for (MyStationBean p = station.p; p != null; p = p.p) {
                        p.isChecked = false;
                    }
                }

                // A STATION node adds or removes its own id; any other node updates the ids of all
                // its STATION descendants.
                if ("STATION".equals(station.model)) {
                    if (station.isChecked){
                        stationIds = stationIds + station.getId()+",";
                    }else {
                        stationIds = unlisted(station.getId());
                    }
                }else {
                    assemblyStationIds( station,station.isChecked);
                }
            } else {
                station.isExpanded = !station.isExpanded;
            }
            notifyDataSetChanged();
        }

        /**
         * Copies station's checked state to its whole subtree, depth-first.
         */
        private void checkChildren(MyStationBean station) {
            if (station.children == null) {
                return;
            }

            for (int i = 0; i < station.children.size(); i++) {
                MyStationBean child = station.children.get(i);
                child.isChecked = station.isChecked;
                checkChildren(child);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            ImageView arrow,domainOrstation;

            public ViewHolder(View v) {
                super(v);
                arrow = v.findViewById(R.id.id_treenode_icon);
                checkBox = v.findViewById(R.id.id_treenode_checkbox);
                domainOrstation = v.findViewById(R.id.domain_icon);
            }
        }
    }


    public void showLoading() {
        // Creates the dialog on first use and reuses it after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Also creates the dialog if needed, so it can be called before showLoading without a null
        // check.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.dismiss();
    }
}
