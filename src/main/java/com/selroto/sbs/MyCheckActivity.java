/*
 * Shows the user's check tasks as an expandable list: each task is a group and each entry of its
 * Exam_List is a child. Pages are loaded from a server with Ion. The user can pick media for an
 * exam, preview work already uploaded, or select uploaded exams and delete them. Each network
 * callback parses JSON with Gson into taskData or previewData and sends a numbered message to the
 * handler built in onCreate, which updates the adapter or opens the image pager or the video page.
 * groupIndex and childIndex are set by click or onMediaPick before the picker or detail request
 * runs, and are read back later by onActivityResult and loadTaskDetail.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroto.model.CheckDataModel;
import com.selroto.model.CheckDataPreviewModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.ReinforceExpandableListView;
import com.selroto.sbs.PicSelect.MainActivityPic;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh and load-more listener and as the adapter's image-click and
 * media-pick listener, so all list callbacks end up in this activity.
 */
public class MyCheckActivity extends Activity implements ReinforceExpandableListView.RefreshListener, CheckTaskAdapter.ImageClickListener, CheckTaskAdapter.MediaPickListener {
    private ReinforceExpandableListView listView;
    private CheckTaskAdapter adapter;
    SharedPreferences prefs;
    private LoadingDialog loadingDialog;
    /**
     * Starts true so the first pull is accepted. loadTaskList itself never reads it, so the loads
     * started from onCreate and onNewIntent always go out.
     */
    private boolean canRequest = true;
    /**
     * Page number sent as page_no. It starts at 1 and is reset to 1 on refresh and on a "pic"
     * intent, so the first load sends 1 and a later load-more sends 2.
     */
    int pageNo = 1;
    /**
     * Holds the most recently parsed page. Handler case 0 hands its TaskList to the adapter, and
     * deleteExamTasks checks its ResponseState.
     */
    private CheckDataModel taskData = new CheckDataModel();
    private CheckDataPreviewModel previewData = new CheckDataPreviewModel();
    /**
     * Chooses the update mode in handler case 0: true passes 0 to updateTaskList and re-enables
     * load-more, false passes 1.
     */
    private boolean isRefreshing = true;
    /**
     * Both stay -1 until click or onMediaPick stores the tapped exam's group and child positions.
     * Handler case 3 only renames an exam when groupIndex is no longer -1.
     */
    private int groupIndex = -1, childIndex = -1;
    private LinearLayout backLayout, selectBar, emptyView;
    private TextView clearSelectButton, deleteButton;
    private RelativeLayout headerLayout;
    private Handler handler;
    /**
     * The last intent delivered to onNewIntent. Handler case 3 reads Work_S_Name from it.
     */
    private Intent latestIntent;
    /**
     * Comma-joined ES_ID values sent as es_id in a delete request. It is emptied again after a
     * delete and when the selection is cleared.
     */
    private String selectedIds = "";
    /**
     * Passed to MainActivityPic as "times": click sets "1" and onMediaPick sets "2".
     */
    private String timesFlag = "";

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Theme handed to PictureSelector in openPicker.
     */
    private int themeId = R.style.picture_default_style;
    private CheckDataModel.Exam_List selectedExam;
    /**
     * Caption given to every image in the pager. Handler case 4 resets it to "" before it builds
     * the captions.
     */
    private String imageNote = "";
    /**
     * Set in handler case 4 from the first resource's OriginalPath and read by case 5 to open the
     * video page.
     */
    private String videoUrl = "";
    private String extraText = "";

    /**
     * Requests page pageNo, ten tasks at a time with flag "1", from the task-list handler at
     * ipPrefix + ipconfig, with a ten-second timeout. A ResponseState of "1" sends handler message
     * 0. "permissionDenied" only shows the server's Reason. Any other state sends message 1.
     */
    private void loadTaskList() {
        // Skipped when the activity is finishing or destroyed, so no loading dialog is opened on a
        // closing window.
        if (!isActivityDead(MyCheckActivity.this)) {
            loadingDialog = LoadingDialog.createLoadingDialog(MyCheckActivity.this, "正在加载数据", true, false, null);
            prefs.contains("ipconfig");
            String IP = prefs.getString("ipconfig", null);
            String ipPrefix = prefs.getString("ipPrefix", "http://");

            Ion.with(MyCheckActivity.this)
                    .load(ipPrefix + IP + "/Handlers/AppFindExamineTaskListHandler.ashx")
                    .setTimeout(10000)
                    .setBodyParameter("uniquID", prefs.getString("keS", ""))
                    .setBodyParameter("s_name", "")
                    .setBodyParameter("s_startdate", "")
                    .setBodyParameter("s_enddate", "")
                    .setBodyParameter("last_time", "")
                    .setBodyParameter("page_no", pageNo + "")
                    .setBodyParameter("page_count", "10")
                    .setBodyParameter("flag", "1")
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                                     @Override
                                     public void onCompleted(Exception e, JsonObject jsonObject) {
                                         // On a network error pageNo is left unchanged, so the
                                         // next pull asks for the same page again.
                                         if (e != null) {
                                             Toast.makeText(MyCheckActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
                                             canRequest = true;
                                             loadingDialog.dismiss();
                                             return;
                                         }
                                         // canRequest is set back to true once the response (or its
                                         // network error) arrives; until then onRefresh and
                                         // onLoadMore ignore new pulls.
                                         canRequest = true;//成功
                                         loadingDialog.dismiss();
                                         // pageNo advances before the empty check, so an empty
                                         // page still moves it on: page 3 coming back empty leaves
                                         // pageNo at 4.
                                         pageNo++;
                                         Gson gson = new Gson();
                                         // An empty TaskList returns before taskData is replaced
                                         // and before any message is sent, so the list keeps what
                                         // it already shows.
                                         if (gson.fromJson(jsonObject, CheckDataModel.class).TaskList.size() == 0) {
                                             return;
                                         }
                                         taskData = gson.fromJson(jsonObject, CheckDataModel.class);
                                         Message msg =new Message();
                                         if (taskData.ResponseState.equals("1")) {
                                             msg.what=0;
                                             handler.sendMessage(msg);
                                         } else if (taskData.ResponseState.equals("permissionDenied")) {
                                             Toast.makeText(MyCheckActivity.this, taskData.Reason, Toast.LENGTH_SHORT).show();
                                         } else {
                                             msg.what=1;
                                             handler.sendMessage(msg);
                                         }
                                     }
                                 }
                    );
        }
    }

    /**
     * Fetches the resources of one uploaded exam. The ES_ID comes from the group at position and
     * the shared childIndex, so childIndex must already point at the tapped child, as click
     * arranges. A ResponseState of "1" sends message 4, and other states except "permissionDenied"
     * send message 5.
     */
    private void loadTaskDetail(final int position) {
        if (!isActivityDead(MyCheckActivity.this)) {
            loadingDialog = LoadingDialog.createLoadingDialog(MyCheckActivity.this, "正在加载数据", true, false, null);
            prefs.contains("ipconfig");
            String IP = prefs.getString("ipconfig", null);
            String ipPrefix = prefs.getString("ipPrefix", "http://");

            Ion.with(MyCheckActivity.this)
                    .load(ipPrefix + IP + "/Handlers/AppFindExamineTaskDetailHandler.ashx")
                    .setTimeout(10000)
                    .setBodyParameter("uniquID", prefs.getString("keS", ""))
                    .setBodyParameter("ES_ID", adapter.getTaskList().get(position).Exam_List.get(childIndex).ES_ID)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                                     @Override
                                     public void onCompleted(Exception e, JsonObject jsonObject) {
                                         if (e != null) {
                                             Toast.makeText(MyCheckActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
                                             loadingDialog.dismiss();
                                             return;
                                         }
                                         loadingDialog.dismiss();
                                         Gson gson = new Gson();
                                         // With no resources the method returns without a message,
                                         // so neither the pager nor the video page opens.
                                         if (gson.fromJson(jsonObject, CheckDataPreviewModel.class).Resource_List.size() == 0) {
                                             return;
                                         }
                                         previewData = gson.fromJson(jsonObject, CheckDataPreviewModel.class);
                                         Message msg =new Message();
                                         if (previewData.ResponseState.equals("1")) {
                                             msg.what=4;
                                             handler.sendMessage(msg);
                                         } else if (previewData.ResponseState.equals("permissionDenied")) {
                                             Toast.makeText(MyCheckActivity.this, previewData.Reason, Toast.LENGTH_SHORT).show();
                                         } else {
                                             msg.what=5;
                                             handler.sendMessage(msg);
                                         }
                                     }
                                 }
                    );
        }
    }

    /**
     * Formats the current time as two-digit month and day plus 24-hour hour and minute. The list
     * shows it as its last refresh time.
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTimeText() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return simpleDateFormat.format(new Date());
    }

    // 检查视频转码
    private void checkVideoTrans(String fileUuid) {
        // Asks the video service about an uploaded video's transcoding state. If it is done, the
        // video page opens through message 5; otherwise the user is told to wait.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        loadingDialog = LoadingDialog.createLoadingDialog(MyCheckActivity.this, "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String IP = prefs.getString("ipconfig", null);
        String ipPrefix = prefs.getString("ipPrefix", "http://");
        // The status URL is the configured V_Upload_Url with every "upload" replaced by
        // "videoinfo".
        String checkVideoUrl = ((GlobalSetting) getApplication()).getConfig().V_Upload_Url.replaceAll("upload", "videoinfo");
        Ion.with(MyCheckActivity.this)
                .load(checkVideoUrl)
                .setBodyParameter("file_uuid", fileUuid)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The dialog is closed first so that it goes away on errors too. When e is
                        // set, nothing else happens.
                        loadingDialog.dismiss();
                        if (e == null) {
                            String resultStatus = result.get("result").getAsString();
                            if (resultStatus.equals("1")) {
                                // toString keeps JSON quoting, so only a numeric trans_state of 2
                                // equals "2"; a JSON string "2" would become "\"2\"" and not
                                // match.
                                String transState = result.getAsJsonObject("msg").get("trans_state").toString();
                                if (transState.equals("2")) {
                                    Message msg = new Message();
                                    msg.what = 5;
                                    handler.sendMessage(msg);
                                } else {
                                    Toast.makeText(MyCheckActivity.this, "视频正在处理中... 稍后与你相见", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MyCheckActivity.this, "", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                });
    }

    /**
     * Finds the views and wires the delete, clear and back buttons. It also builds the adapter
     * over taskData.TaskList and sets up the list's pull, long-press and group-click behaviour.
     * onCreate calls it after creating the handler and before the first load.
     */
    private void initViews() {
        headerLayout = findViewById(R.id.header);
        ViewUtils.adjustView(headerLayout, false);
        emptyView = findViewById(R.id.empty_view);
        selectBar = findViewById(R.id.select_bar);
        selectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        clearSelectButton = findViewById(R.id.clear_select);

        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs at least one selected item; otherwise a toast asks the user to
                // select something first.
                if (adapter.getSelectedItems().size() != 0) {
                    showDeleteConfirm();
                } else {
                    Toast.makeText(MyCheckActivity.this, "你还没有选择考核内容哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clearSelectButton = findViewById(R.id.clear_select);
        clearSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the adapter's selection list, forgets the joined ids, leaves select mode
                // and hides the bar. Nothing is sent to the server.
                List<Map<String, String>> selectedItems = adapter.getSelectedItems();
                selectedItems.clear();
                adapter.setSelectedItems(selectedItems);
                selectedIds = "";
                adapter.setSelectMode(false);
                selectBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        listView = findViewById(R.id.listview_new);
        adapter = new CheckTaskAdapter(MyCheckActivity.this, taskData.TaskList, this);
        // Turns on pull-to-refresh and load-more, which call onRefresh and onLoadMore on this
        // activity.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getCurrentTimeText());
        listView.setAdapterCheck(adapter);
        listView.setEmptyView(emptyView);
        // A long press enters select mode, and shows the select bar, only when some exam has
        // Deal_Status "1" and Read_Flag "0". Returning false leaves the long click unconsumed.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {

            for (int i = 0; i < adapter.getTaskList().size(); i++) {
                for (int x = 0; x < adapter.getTaskList().get(i).Exam_List.size(); x++) {
                    if (adapter.getTaskList().get(i).Exam_List.get(x).Deal_Status.equals("1") && adapter.getTaskList().get(i).Exam_List.get(x).Read_Flag.equals("0")) {
                        adapter.setSelectMode(true);
                        adapter.notifyDataSetChanged();
                        selectBar.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            return false;
        });
        // Returning true consumes group taps, so groups do not collapse. Handler case 0 keeps them
        // all expanded.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time.
     */
    private void onLoadDone() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentTimeText());
    }

    /**
     * Opens the PictureSelector gallery filtered by chooseMode, allowing from 1 to selectionMode
     * items. The choice comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private void openPicker(int chooseMode, int selectionMode) {
        PictureSelector.create(MyCheckActivity.this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)//主题样式
                .maxSelectNum(selectionMode)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(null)//是否传入已选图片
                .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * Sends the comma-joined ids to the cancel handler with flag "1". A ResponseState of "-1", or
     * anything other than "1", shows the server's Reason. A missing ResponseState only closes the
     * dialog.
     */
    private void deleteExamTasks(String es_id) {
        loadingDialog = LoadingDialog.createLoadingDialog(MyCheckActivity.this, "正在删除数据", true, false, null);
        prefs.contains("ipconfig");
        String IP = prefs.getString("ipconfig", null);
        String ipPrefix = prefs.getString("ipPrefix", "http://");
        Ion.with(MyCheckActivity.this)
                .load(ipPrefix + IP + "/Handlers/AppCancelExamineTaskHandler.ashx")
                .setTimeout(10000)
                .setBodyParameter("uniquID", prefs.getString("keS", ""))
                .setBodyParameter("es_id", es_id)
                .setBodyParameter("flag", "1")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null) {
                            Toast.makeText(MyCheckActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            return;
                        }
                        loadingDialog.dismiss();
                        if (result.get("ResponseState") != null) {
                            if (result.get("ResponseState").getAsString().equals("-1")) {
                                Toast.makeText(MyCheckActivity.this, result.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
                            } else if (result.get("ResponseState").getAsString().equals("1")) {
                                Message msg =new Message();
                                // Message 2 is sent only if the last list load's ResponseState was
                                // also "1". This checks taskData, not the delete result.
                                if (taskData.ResponseState.equals("1")) {
                                    msg.what=2;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                Toast.makeText(MyCheckActivity.this, result.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Shows a dialog the user cannot dismiss by tapping outside. The confirm label is on the
     * negative button and the cancel label on the positive one, so the negative button starts the
     * delete.
     */
    public void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyCheckActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("确定删除已上传的考核?");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIds = "";
                // For each selected map's "es_id", every exam of every task is scanned and each
                // matching ES_ID is added with a trailing comma. Selecting 11 and 12 gives
                // "11,12,".
                for (int x = 0; x < adapter.getSelectedItems().size(); x++) {
                    for (int i = 0; i < adapter.getTaskList().size(); i++) {
                        for (int g = 0; g < adapter.getTaskList().get(i).Exam_List.size(); g++) {
                            if (adapter.getSelectedItems().get(x).get("es_id").equals(adapter.getTaskList().get(i).Exam_List.get(g).ES_ID)) {
                                // selectedIds is built afresh on each confirm, so the ids of a
                                // failed delete are not sent again with the new ones.
                                selectedIds = selectedIds + adapter.getTaskList().get(i).Exam_List.get(g).ES_ID + ",";
                            }
                        }
                    }
                }
                // Cuts the trailing comma, turning "11,12," into "11,12". This relies on at least
                // one selected id having matched an exam.
                int idLastIndex = selectedIds.lastIndexOf(",");
                selectedIds = selectedIds.substring(0, idLastIndex);

                deleteExamTasks(selectedIds);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only successful picker results are handled. The exam at groupIndex and childIndex, stored
     * before the picker opened, supplies names and ids for MainActivityPic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                // The same request code (188) as forResult in openPicker.
                case PictureConfig.CHOOSE_REQUEST: // 图片选择结果回调
                    Intent intent = new Intent(MyCheckActivity.this, MainActivityPic.class);
                    intent.putExtra("S_Name", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).S_Name);
                    intent.putExtra("S_ID", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).S_ID);
                    intent.putExtra("ST_Name", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).ST_Name);
                    intent.putExtra("ES_ID", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).ES_ID);
                    intent.putExtra("class", "MyCheck");
                    // These keys match the ones onNewIntent reads when a result comes back.
                    intent.putExtra("positionTag", groupIndex);
                    intent.putExtra("chlidPositionTag", childIndex);
                    intent.putExtra("times", timesFlag);
                    // The video limits are added only when the exam has them, so the extras are
                    // absent rather than null.
                    if(adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).VideoTimeLimit!=null){
                        intent.putExtra("VideoTimeLimit", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).VideoTimeLimit);
                    }
                    if(adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).VideoSizeLimit!=null){
                        intent.putExtra("VideoSizeLimit", adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).VideoSizeLimit);
                    }

                    // The media list the picker returned is passed through unchanged under the
                    // same key.
                    intent.putExtra("extra_result_media", (Serializable) data.getExtras().get("extra_result_media"));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Loads the preferences, builds the message handler, sets up the views and starts the first
     * page load. The handler and adapter must exist before any network callback can send a
     * message.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_check);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);

            // Created with no Looper argument inside onCreate, so it runs on the main thread; Ion
            // callbacks send their results here to update the views.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        // Message 0: merges the new page into the adapter, using mode 0 for a
                        // refresh or mode 1 for load-more.
                        case 0:
                            if (isRefreshing){
                                listView.setPullLoadEnable(true);
                                adapter.updateTaskList(taskData.TaskList, 0);
                            }else{
                                adapter.updateTaskList(taskData.TaskList, 1);

                            }
                            if (adapter.getTaskList() != null && adapter.getTaskList().size() != 0) {
                                // Load-more is turned off once the adapter holds totalCount tasks;
                                // for example, 20 tasks loaded with a totalCount of "20" disables
                                // it.
                                if (adapter.getTaskList().size() == Integer.parseInt(taskData.totalCount)) {
                                    listView.setPullLoadEnable(false);
                                }
                            }
                            // Every group is expanded again after each update, because group taps
                            // are consumed and cannot expand them.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                            break;
                        case 1:

                            break;
                        // Message 2, after a successful delete: each selected exam is set back to
                        // Deal_Status "0" with an empty Cover_Image, so tapping it opens the
                        // picker again. Then the selection is cleared and select mode ends.
                        case 2:
                            for (int x = 0; x < adapter.getSelectedItems().size(); x++) {
                                for (int i = 0; i < adapter.getTaskList().size(); i++) {
                                    for (int g = 0; g < adapter.getTaskList().get(i).Exam_List.size(); g++) {
                                        if (adapter.getSelectedItems().get(x).get("es_id").equals(adapter.getTaskList().get(i).Exam_List.get(g).ES_ID)) {
                                            Log.i("info.Work_List333", i + "");
                                            adapter.getTaskList().get(i).Exam_List.get(g).Deal_Status = "0";
                                            adapter.getTaskList().get(i).Exam_List.get(g).Cover_Image = "";
                                        }
                                    }
                                }
                            }
                            Log.i("info.Work_List132", taskData.TaskList + "");
                            List<Map<String, String>> selectedItems = adapter.getSelectedItems();
                            selectedItems.clear();
                            adapter.setSelectedItems(selectedItems);
                            selectBar.setVisibility(View.GONE);
                            adapter.setSelectMode(false);
                            adapter.updateTaskList(adapter.getTaskList(), 0);
                            selectedIds = "";
                            break;
                        case 3:
                            // Message 3 renames the stored exam from latestIntent's Work_S_Name
                            // when a position has been stored, then redraws.
                            if (groupIndex != -1) {
                                adapter.getTaskList().get(groupIndex).Exam_List.get(childIndex).S_Name = latestIntent.getStringExtra("Work_S_Name");
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            imageNote = "";
                            if (previewData.Work_Type.equals("0")) {
                                // 查看视频转码进度
                                if (previewData.Resource_List.get(0).OriginalPath != null && previewData.Resource_List.get(0).OriginalPath.contains("http://")) {
                                    checkVideoTrans(previewData.Resource_List.get(0).uuid);
                                } else {
                                    Message messagenw = new Message();
                                    messagenw.what = 5;
                                    handler.sendMessage(messagenw);
                                }
                                //视频
                                videoUrl = previewData.Resource_List.get(0).OriginalPath;
                            } else {
                                String[] urlList = new String[previewData.Resource_List.size()];
                                String[] marks = new String[previewData.Resource_List.size()];
                                if (previewData.Resource_List.size() != 0) {
                                    for (int i = 0; i < previewData.Resource_List.size(); i++) {
                                        if (i < previewData.Resource_List.size()) {
                                            urlList[i] = prefs.getString("ipPrefix", "http://") + getSharedPreferences("user_info", MODE_PRIVATE).getString("ipconfig", null) + previewData.Resource_List.get(i).OriginalPath + "";
                                            marks[i] = imageNote;
                                        } else {
                                            urlList[i] = "";
                                        }
                                    }
                                }
                                Intent intent = new Intent(MyCheckActivity.this, ImagePagerActivity.class);
                                intent.putExtra("newMain", "1");
                                intent.putExtra("image_index", 0);
                                intent.putExtra("image_urls", urlList);
                                intent.putExtra("image_name", marks);
                                startActivity(intent);
                            }
                            break;
                        case 5:
                            // Message 5 opens the video page with whatever videoUrl holds at that
                            // moment.
                            Intent intent1= new Intent(MyCheckActivity.this, Practice_VideoPage.class);
                            intent1.putExtra("video_url", videoUrl);
                            startActivity(intent1);
                            break;
                        default:
                            break;
                    }
                    }
            };

        initViews();
        loadTaskList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored for handler case 3 before the extras below are handled.
        latestIntent = intent;
        // A "class" of "pic" reloads from page 1 in refresh mode, so updateTaskList receives mode
        // 0.
        if (intent.getStringExtra("class") != null && intent.getStringExtra("class").equals("pic")) {
            pageNo = 1;
            isRefreshing = true;
            loadTaskList();
        }
        // A positionTag other than -1 adds each returned CoverImage to that exam's Cover_Image. A
        // JSON error is printed and the list is still redrawn.
        if (intent.getIntExtra("positionTag", -1) != -1) {
            try {
                JSONArray jsonArray = new JSONArray(intent.getStringExtra("Resource_List"));
                for (int y = 0; y < jsonArray.length(); y++) {
                    JSONObject resource = (JSONObject) jsonArray.get(y);
                    // Each returned CoverImage is added after a comma, so "a.jpg" plus two
                    // resources becomes "a.jpg,b.jpg,c.jpg". Indices address the adapter's list.
                    adapter.getTaskList().get(intent.getIntExtra("positionTag", 0)).Exam_List.get(intent.getIntExtra("chlidPositionTag", 0)).Cover_Image = adapter.getTaskList().get(intent.getIntExtra("positionTag", 0)).Exam_List.get(intent.getIntExtra("chlidPositionTag", 0)).Cover_Image + "," + resource.getString("CoverImage");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        if (canRequest) {
            canRequest = false;
            isRefreshing = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSetting app = (GlobalSetting) getApplication();
                    pageNo = 1;
                    loadTaskList();
                    onLoadDone();
                }
            }, 2000);
        }
    }

    @Override
    public void onLoadMore() {
        if (canRequest) {
            canRequest = false;
            isRefreshing = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlobalSetting app = (GlobalSetting) getApplication();
                    loadTaskList();
                    onLoadDone();
                }
            }, 2000);
        }
    }


    @Override
    public void onMediaPick(int chooseMode, int selectionMode, CheckDataModel.Exam_List examData, int positionTag, int chlidPositionTag) {
        selectedExam = examData;
        groupIndex = positionTag;
        childIndex = chlidPositionTag;
        timesFlag = "2";

        openPicker(chooseMode, selectionMode);
    }

    @Override
    public void click(View v) {
        int positionTag = (int) v.getTag(R.id.tag_id);
        int chlidPositionTag = (int) v.getTag(R.id.jcvideoplayer_jzvd);
        groupIndex = positionTag;
        childIndex = chlidPositionTag;
        if (DeviceUtils.compareWithNow(adapter.getTaskList().get(groupIndex).EndTime) > -1) {
            if (adapter.getTaskList().get(groupIndex).Exam_List.get(chlidPositionTag).Deal_Status != null && adapter.getTaskList().get(groupIndex).Exam_List.get(chlidPositionTag).Deal_Status.equals("0")) {
                timesFlag = "1";
                openPicker(PictureMimeType.ofAll(), 12);
            } else {
                loadTaskDetail(groupIndex);
            }
        }
    }

    /**
     * isDestroyed is checked only on API 17 (JELLY_BEAN_MR1) and later, where that method exists;
     * older versions rely on isFinishing alone.
     */
    public boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
