/*
 * Binds assessment tasks to a two-level list, with one group row per task and one child row per
 * student exam entry showing status, score, cover image, a thumbnail strip and an optional
 * selection checkbox. Tapping or long-pressing a thumbnail fetches the task detail from the server
 * with Ion, and the callbacks post numbered messages (0, 2, 4, 5, 6) to a Handler that opens image
 * or video screens or resets a cancelled entry. The fields previewData, currentImageIndex,
 * videoUrl and imageName are written by click handlers and callbacks and then read by the Handler,
 * so the tapped index must be stored before the detail request is sent. The host Context must be
 * an Activity implementing MediaPickListener whose application object is a GlobalSetting, because
 * the constructor and request methods cast it.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroto.model.CheckDataModel;
import com.selroto.model.CheckDataPreviewModel;
import com.selroto.model.VideoDetailModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.HorizontalScroll.CaseGridAdapter;
import com.selroto.sbs.Means.HorizontalScroll.MyHorizontalScrollVeiw;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.koushikdutta.async.future.FutureCallback;

/**
 * Implements View.OnClickListener only so that cover image taps can be forwarded to the
 * ImageClickListener in onClick.
 */
public class CheckTaskAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    //实例化上下文对象
    private Context context;
    /**
     * Receives cover image taps from onClick; it is given the view itself, which carries the group
     * and child positions as keyed tags.
     */
    private ImageClickListener clickListener;
    /**
     * The host context cast in the constructor; asked to pick new videos or images when the
     * trailing add tile of a thumbnail strip is tapped.
     */
    private MediaPickListener mediaPickListener;
    /**
     * Application object cast in the constructor; its config supplies V_Upload_Url, from which
     * checkVideoStatus derives the video info endpoint.
     */
    private GlobalSetting globalSettings;
    /**
     * Replaced on every render of an uploaded row, so it only ever refers to the adapter of the
     * most recently drawn row.
     */
    private CaseGridAdapter imageAdapter;
    /**
     * Shared by every request: each request that shows a dialog overwrites the field, and each
     * callback dismisses whatever instance the field holds when the callback runs.
     */
    private LoadingDialog loadingDialog;
    /**
     * Runs on the looper of the thread that built the adapter; the network callbacks send it
     * message codes so that screens open from its handleMessage.
     */
    private Handler messageHandler;
    //存储关联的集合数据
    private List<CheckDataModel.TaskList> taskList;
    /**
     * Copied into each slot of the image_name extra for the preview screens; case 4 resets it to
     * "" before building those arrays.
     */
    String imageName = "";
    String pendingName = "";
    /**
     * The "user_info" preferences, which hold ipPrefix and ipconfig (combined to form the server
     * base) and keS (sent as uniquID on each request).
     */
    SharedPreferences userPrefs;
    private VideoDetailModel videoDetail;
    /**
     * Most recent task detail parsed by loadPreviewPage or loadDetailAndDelete; handler case 4
     * reads its Work_Type and Resource_List.
     */
    private CheckDataPreviewModel previewData;
    /**
     * While true, uploaded and not yet scored rows show a checkbox that adds or removes entries in
     * selectedItems.
     */
    boolean selectMode = false;
    /**
     * Each map holds "position" and "childPosition" as decimal strings plus the entry's "es_id";
     * getChildView compares the string forms of the row positions against them.
     */
    private List<Map<String, String>> selectedItems = new ArrayList<>();
    /**
     * Set in handler case 4 from the resource at currentImageIndex, then passed as the video_url
     * extra by cases 2 and 5.
     */
    private String videoUrl = "";
    //记录每一个状态
    //record everytime Status
    private boolean skipToggle = true;
    /**
     * Thumbnail position of the last tap; used as the start index of the image preview and to
     * choose which resource's path becomes videoUrl.
     */
    private int currentImageIndex = 0;
    /**
     * Read from ipPrefix once in the constructor; later URLs are built as serverPrefix + ipconfig
     * + relative path.
     */
    private String serverPrefix = "http://";

    /**
     * mediaType is a PictureMimeType value; maxCount is how many files the picker may return for
     * the given exam entry at those positions.
     */
    public interface MediaPickListener {
        void onMediaPick(int mediaType, int maxCount, CheckDataModel.Exam_List data, int groupPosition, int childPosition);
    }

    public List<CheckDataModel.TaskList> getTaskList() {
        return taskList;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller are seen by later renders and
     * checkbox clicks.
     */
    public List<Map<String, String>> getSelectedItems() {
        return selectedItems;
    }

    /**
     * True when there is no activity, or it is finishing, or it is destroyed; isDestroyed is only
     * called on API 17 and above, where it exists.
     */
    public boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Builds the Handler without a Looper argument, which ties it to the constructing thread's
     * looper, so the adapter must be created on the main thread for the handler's startActivity
     * calls to run there. The casts of context and of its application context throw
     * ClassCastException if the host does not implement MediaPickListener or the application is
     * not a GlobalSetting.
     */
    @SuppressLint("HandlerLeak")
    public CheckTaskAdapter(Context context, List<CheckDataModel.TaskList> taskList, ImageClickListener listener) {
        //实例化上下文对象
        this.context = context;
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        serverPrefix = userPrefs.getString("ipPrefix", "http://");
        this.taskList = taskList;
        context.getResources().getDisplayMetrics();
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes: 0 shows videoDetail images, 2 opens Practice_VideoPageNew, 4 previews
                // previewData, 5 opens Practice_VideoPage, 6 resets the entry whose ES_ID arrives
                // in msg.obj.
                switch (msg.what) {
                    case 0:
                        // Builds one URL per resource as serverPrefix + ipconfig + OriginalPath,
                        // and the pager opens at the first image.
                        String[] imageUrls0 = new String[videoDetail.Resource_List.size()];
                        String[] imageNames0 = new String[videoDetail.Resource_List.size()];
                        for (int i = 0; i < videoDetail.Resource_List.size(); i++) {
                            if (i < videoDetail.Resource_List.size()) {
                                imageUrls0[i] = serverPrefix + context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", null) + videoDetail.Resource_List.get(i).OriginalPath;
                                imageNames0[i] = imageName;
                            } else {
                                imageUrls0[i] = "";
                            }
                        }
                        //跳转到预览页面
                        //Jump to the preview page
                        Intent intent0 = new Intent(context, ImagePagerActivity.class);
                        intent0.putExtra("newMain", "1");
                        intent0.putExtra("image_index", 0);
                        intent0.putExtra("image_urls", imageUrls0);
                        intent0.putExtra("image_name", imageNames0);
                        context.startActivity(intent0);
                        break;
                    // Reached from checkVideoStatus, either when the server reports trans_state
                    // "2" or when its result is not "1".
                    case 2:
                        //设置想看文件的名字
                        //Set the name of the file you want to see
                        Intent intentRecord = new Intent(context, Practice_VideoPageNew.class);
                        intentRecord.putExtra("video_url", videoUrl);
                        context.startActivity(intentRecord);
                        break;
                    // Reached when a detail request returns ResponseState "1" with at least one
                    // resource; Work_Type "0" is handled as video and anything else as images.
                    case 4:
                        imageName = "";
                        if (previewData.Work_Type.equals("0")) {
                            //检查服务器中是否存在视频
                            if (previewData.Resource_List.get(0).OriginalPath != null && previewData.Resource_List.get(0).OriginalPath.contains(serverPrefix)) {
                                checkVideoStatus(previewData.Resource_List.get(0).uuid);
                            } else {
                                Message msg_5 = new Message();
                                msg_5.what = 5;
                                messageHandler.sendMessage(msg_5);
                            }
                            // Although this runs after the message is sent, the message is handled
                            // later on this same thread, so cases 2 and 5 already see the new
                            // videoUrl.
                            videoUrl = previewData.Resource_List.get(currentImageIndex).OriginalPath;
                        } else {
                            // Every resource becomes a pager URL, and the pager opens at the
                            // thumbnail that was tapped.
                            String[] imageUrls1 = new String[previewData.Resource_List.size()];
                            String[] imageNames1 = new String[previewData.Resource_List.size()];
                            if (previewData.Resource_List.size() != 0) {
                                for (int i = 0; i < previewData.Resource_List.size(); i++) {
                                    if (i < previewData.Resource_List.size()) {
                                        imageUrls1[i] = serverPrefix + context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig", null) + previewData.Resource_List.get(i).OriginalPath;
                                        imageNames1[i] = imageName;
                                    } else {
                                        imageUrls1[i] = "";
                                    }
                                }
                            }
                            //跳转到预览页面
                            //Jump to the preview page
                            Intent intent1 = new Intent(context, ImagePagerActivity.class);
                            intent1.putExtra("newMain", "1");
                            intent1.putExtra("image_index", currentImageIndex);
                            intent1.putExtra("image_urls", imageUrls1);
                            intent1.putExtra("image_name", imageNames1);
                            context.startActivity(intent1);
                        }
                        break;
                    // Plays videoUrl directly without checking the transcoding status first.
                    case 5:
                        //设置想看文件的名字
                        //Set the name of the file you want to see
                        Intent intent = new Intent(context, Practice_VideoPage.class);
                        intent.putExtra("video_url", videoUrl);
                        context.startActivity(intent);
                        break;
                    // Every entry in any group whose ES_ID matches is reset; refreshing through
                    // updateTaskList with mode 0 and the same list redraws the rows.
                    case 6:
                        //将已删除的任务恢复为未上传状态
                        //Reset the deleted task to the not uploaded state
                        for (int i = 0; i < getTaskList().size(); i++) {
                            for (int k = 0; k < getTaskList().get(i).Exam_List.size(); k++) {
                                if(((String)msg.obj).equals(getTaskList().get(i).Exam_List.get(k).ES_ID)){
                                    getTaskList().get(i).Exam_List.get(k).Deal_Status="0";
                                    getTaskList().get(i).Exam_List.get(k).Cover_Image = "";
                                }
                            }
                        }
                        updateTaskList(getTaskList(), 0);
                        break;
                    default:
                        break;
                }
            }
        };
        this.clickListener = listener;
        globalSettings = (GlobalSetting) context.getApplicationContext();
        mediaPickListener = (MediaPickListener) context;
    }
    /**
     * 检查视频是否存在
     * @param file_uuid  视频uuid
     */
    private void checkVideoStatus(String file_uuid) {
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);
        userPrefs.contains("ipconfig");
        userPrefs.getString("ipconfig", null);
        userPrefs.getString("ipPrefix", "http://");
        String url= globalSettings.getConfig().V_Upload_Url;
        // replaceAll changes every "upload" substring in the URL, so ".../upload" becomes
        // ".../videoinfo"; "upload" contains no regex metacharacters.
        url = url.replaceAll("upload", "videoinfo");
        Ion.with(context).load(url).setBodyParameter("file_uuid", file_uuid)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Dismissed before the error check so that a failed request closes the dialog;
                // failures are otherwise silent.
                loadingDialog.dismiss();
                if (e != null) {
                    return;
                }
                // Only trans_state "2" opens the player while result is "1"; a result other than
                // "1" also opens it.
                if (result.get("result").getAsString().equals("1")){
                    String transState = result.getAsJsonObject("msg").get("trans_state").toString();
                    if (transState.equals("2")) {
                        Message msg_2 = new Message();
                        msg_2.what = 2;
                        messageHandler.sendMessage(msg_2);
                    } else {
                        Toast.makeText(context, "视频正在处理中... 稍后与你相见", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Message msg_2 = new Message();
                    msg_2.what = 2;
                    messageHandler.sendMessage(msg_2);
                }
            }
        });
    }

    /**
     * Cancels a whole exam submission (flag "1") with a 10 s timeout; deleteExamAttach calls it
     * when the last attachment has been removed.
     */
    private void cancelExamTask(final String es_id) {
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在删除数据", true, false, null);
        userPrefs.contains("ipconfig");
        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");
        final String url = ipPrefix + ipconfig + "/Handlers/AppCancelExamineTaskHandler.ashx";
        Ion.with(context).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                .setBodyParameter("es_id", es_id)
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e != null) {
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    return;
                }
                loadingDialog.dismiss();
                // A response without ResponseState is ignored; "1" sends message 6 with es_id so
                // that the entry is reset locally, and any other value shows the server's Reason.
                if (result.get("ResponseState") != null) {
                    if (result.get("ResponseState").getAsString().equals("-1")) {
                        Toast.makeText(context, result.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
                    } else if (result.get("ResponseState").getAsString().equals("1")) {
                        Message msg = new Message();
                        msg.what = 6;
                        msg.obj = es_id;
                        messageHandler.sendMessage(msg);
                    } else {
                        Toast.makeText(context, result.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Shows no dialog of its own; it dismisses whatever loadingDialog is current, which may be
     * null if no request has created one yet.
     */
    private void deleteExamAttach(final String es_id, final String uuid, final int position, final int childPosition, final int index) {
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userPrefs.contains("ipconfig");
        String ipconfig = userPrefs.getString("ipconfig", null);
        String ipPrefix = userPrefs.getString("ipPrefix", "http://");
        final String url = ipPrefix + ipconfig + "/Handlers/AppDeleteStudentExamAttachHandler.ashx";
        Ion.with(context).load(url)
                .setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                .setBodyParameter("ES_ID", es_id)
                .setBodyParameter("uuid", uuid)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                if (e != null) {
                    return;
                }
                if (result.get("ResponseState") == null) {
                    return;
                }
                // Rebuilds Cover_Image without the entry at index, e.g. "a,b,c" with index 1
                // becomes "a,c"; if nothing remains, the whole submission is cancelled instead of
                // leaving an empty cover list.
                if (result.get("ResponseState").getAsString().equals("1")) {
                    String covers = "";
                    for (int i = 0; i < taskList.get(position).Exam_List.get(childPosition).Cover_Image.split(",").length; i++) {
                        if (i != index) {
                            if (covers.equals("")) {
                                covers = taskList.get(position).Exam_List.get(childPosition).Cover_Image.split(",")[i];
                            } else {
                                covers += "," + taskList.get(position).Exam_List.get(childPosition).Cover_Image.split(",")[i];
                            }
                        }
                    }
                    if(!covers.equals("")){
                        taskList.get(position).Exam_List.get(childPosition).Cover_Image = covers;
                        notifyDataSetChanged();
                    } else{
                        cancelExamTask(es_id);
                    }
                }
            }
        });
    }

    /**
     * 重新获取图片并且更新
     */
    private void loadPreviewPage(final String es_id) {
        // The context is cast to Activity; nothing is requested while that activity is finishing
        // or destroyed.
        if (!isActivityInvalid((Activity) context)) {
            userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);
            userPrefs.contains("ipconfig");
            String ipconfig = userPrefs.getString("ipconfig", null);
            String ipPrefix = userPrefs.getString("ipPrefix", "http://");
            final String url = ipPrefix + ipconfig + "/Handlers/AppFindExamineTaskDetailHandler.ashx";
            Ion.with(context).load(url).setTimeout(10000)
                    .setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                    .setBodyParameter("ES_ID", es_id)
                    .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e != null) {
                        Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        return;
                    }
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    CheckDataPreviewModel checkDataPreviewModel = gson.fromJson(result, CheckDataPreviewModel.class);
                    // A detail with no resources ends after the dialog closes, with no message and
                    // no toast.
                    if (checkDataPreviewModel.Resource_List.size() != 0) {
                        previewData = gson.fromJson(result, CheckDataPreviewModel.class);
                        Message msg = new Message();
                        // "permissionDenied" only shows a toast; any other state that is not "1"
                        // falls back to the direct player through message 5.
                        if (previewData.ResponseState.equals("1")) {
                            msg.what = 4;
                            messageHandler.sendMessage(msg);
                        } else if (previewData.ResponseState.equals("permissionDenied")) {
                            Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
                        } else {
                            msg.what = 5;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * 重新获取任务详情；positions为空时预览，否则删除对应的附件
     * @param positions  "组位置,子位置"
     */
    private void loadDetailAndDelete(final String es_id, final int index, final String positions) {
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        if (!isActivityInvalid((Activity) context)) {
            loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);
            userPrefs.contains("ipconfig");
            String ipconfig = userPrefs.getString("ipconfig", null);
            String ipPrefix = userPrefs.getString("ipPrefix", "http://");
            final String url = ipPrefix + ipconfig + "/Handlers/AppFindExamineTaskDetailHandler.ashx";
            Ion.with(context).load(url).setTimeout(10000)
                    .setBodyParameter("uniquID", userPrefs.getString("keS", ""))
                    .setBodyParameter("ES_ID", es_id)
                    .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    if (e != null) {
                        Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        return;
                    }
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    CheckDataPreviewModel checkDataPreviewModel = gson.fromJson(result, CheckDataPreviewModel.class);
                    if (checkDataPreviewModel.Resource_List.size() != 0) {
                        previewData = gson.fromJson(result, CheckDataPreviewModel.class);
                        Message msg = new Message();
                        // "permissionDenied" is dropped without a toast here, unlike in
                        // loadPreviewPage.
                        if (previewData.ResponseState.equals("1")) {
                            if (positions.equals("")) {
                                msg.what = 4;
                                messageHandler.sendMessage(msg);
                            } else {
                                String[] positionArray = positions.split(",");
                                // index picks both the server resource uuid and the Cover_Image
                                // entry that deleteExamAttach removes, so the two lists are
                                // expected to share order.
                                deleteExamAttach(es_id, previewData.Resource_List.get(index).uuid, Integer.valueOf(positionArray[0]), Integer.valueOf(positionArray[1]), index);
                            }
                        } else if (!previewData.ResponseState.equals("permissionDenied")) {
                            msg.what = 5;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }
            });
        }
    }


    public void setTaskList(List<CheckDataModel.TaskList> taskList) {
        this.taskList = taskList;
    }

    public void setSelectedItems(List<Map<String, String>> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * mode 0 replaces the whole list. Any other value appends a further page.
     */
    public void updateTaskList(List<CheckDataModel.TaskList> taskList, int mode) {
        if (mode == 0) {
            this.taskList = taskList;
        } else {
            if (this.taskList.get(this.taskList.size() - 1).Task_ID.equals(taskList.get(0).Task_ID)) {
                this.taskList.get(this.taskList.size() - 1).Exam_List.addAll(taskList.get(0).Exam_List);
                taskList.remove(0);
            }
            this.taskList.addAll(taskList);
        }
        notifyDataSetChanged();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return taskList.get(groupPosition).Exam_List.get(childPosition);
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Combines both positions into one id; since hasStableIds returns true, ids follow
        // positions rather than the data at them.
        return getCombinedChildId(groupPosition, childPosition);
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        View item = LayoutInflater.from(context).inflate(R.layout.exam_list_layout_new, viewGroup, false);
        final CheckTaskAdapter.ChildViewHolder holder = new ChildViewHolder(item);
        holder.headerLayout = item.findViewById(R.id.layout_header);
        holder.contentLayout = item.findViewById(R.id.layout_content);
        holder.titleView = item.findViewById(R.id.title);
        holder.dateView = item.findViewById(R.id.date);
        holder.scoreView = item.findViewById(R.id.score);
        holder.studentNameView = item.findViewById(R.id.student_name);
        holder.statusView = item.findViewById(R.id.status);
        holder.coverImage = item.findViewById(R.id.cover_image);
        holder.checkImage = item.findViewById(R.id.unchecked);
        holder.coverLayout = item.findViewById(R.id.layout_cover);
        holder.checkLayout = item.findViewById(R.id.layout_checkbox);
        holder.submitTimeView = item.findViewById(R.id.submit_time);
        holder.imageScroll = item.findViewById(R.id.horizontal_scroll);
        holder.scoreLayout = item.findViewById(R.id.score_detail);
        holder.actionView = item.findViewById(R.id.action);
        holder.scoreValueView = item.findViewById(R.id.score_value);
        holder.markImage = item.findViewById(R.id.mark);
        if (holder.headerLayout != null) {
            ViewUtils.adjustView(holder.headerLayout, false);
        }
        item.setTag(holder);
        // Deal_Status "1" marks an uploaded entry: the score area and thumbnail strip replace the
        // cover and content blocks.
        if (taskList.get(groupPosition).Exam_List.get(childPosition).Deal_Status.equals("1")) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            // "Not scored yet" covers Read_Flag "0", and also Read_Flag "1" with an empty
            // Work_Score; otherwise the score and detail link are shown.
            if (taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0") ||
                    (taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("1") && taskList.get(groupPosition).Exam_List.get(childPosition).Work_Score.equals(""))) {
                holder.actionView.setText("暂未评分");
                holder.actionView.setTextColor(context.getResources().getColor(R.color.grayLightColor));
                holder.markImage.setVisibility(View.GONE);
            } else {
                holder.actionView.setText("查看成绩明细");
                holder.actionView.setTextColor(context.getResources().getColor(R.color.colorBar));
                holder.markImage.setVisibility(View.VISIBLE);
                holder.scoreValueView.setText(taskList.get(groupPosition).Exam_List.get(childPosition).Work_Score);
            }
            holder.coverImage.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.GONE);
            holder.imageScroll.setVisibility(View.VISIBLE);

            // The add-tile placeholder is appended to a deep copy so that taskList keeps only real
            // entries, which the click handlers count to tell existing items from the add tile.
            List<CheckDataModel.TaskList> copyTaskList = (List<CheckDataModel.TaskList>) AppUtils.deepCopy(taskList);
            // Videos get an add tile below 9 entries, images below 12, and only while this exam's
            // scored flag is "0".
            if (copyTaskList.get(groupPosition).Exam_List.get(childPosition).Work_Type.equals("0")) {
                //当已上传视频少于9个且未评分时，追加一个空项""
                //When there are less than 9 uploaded videos and no score yet, append an empty item""
                if (copyTaskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.split(",").length < 9 && copyTaskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
                    // Appends a literal "" entry that serves as the add tile; for example
                    // "a.mp4,b.mp4" becomes a three-item strip whose last item is the add tile.
                    copyTaskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image += ",\"\"";
                }
            } else if (copyTaskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.split(",").length < 12 && copyTaskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
                //当已上传图片少于12个时，显示空""
                copyTaskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image += ",\"\"";
            }
            Log.i("getChildView",copyTaskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image);
            imageAdapter = new CaseGridAdapter(context, copyTaskList.get(groupPosition).Exam_List.get(childPosition));
            holder.imageScroll.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
                @Override
                public void onCurrentImageChanged(
                        int position, View viewIndicator) {
                }
            });
            //若任务已经被完成，那么点击图片，跳转到预览图片
            holder.imageScroll.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions below the real entry count are existing items; with Cover_Image
                    // "a,b", positions 0 and 1 preview and position 2 is the add tile.
                    if (taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.split(",").length > position) {
                        if (taskList.get(groupPosition).Exam_List.get(childPosition).Work_Type.equals("0")) {
                            // Stored before the request so the handler opens the matching item
                            // once the detail arrives.
                            currentImageIndex = position;
                            loadDetailAndDelete(taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID, position, "");
                        } else {
                            currentImageIndex = position;
                            loadPreviewPage(taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID);
                        }
                    } else {
                        if (taskList.get(groupPosition).Exam_List.get(childPosition).Work_Type.equals("0")) {
                            //视频
                            //Video
                            mediaPickListener.onMediaPick(PictureMimeType.ofVideo(), 1, taskList.get(groupPosition).Exam_List.get(childPosition), groupPosition, childPosition);
                        } else {
                            //图片
                            //picture
                            mediaPickListener.onMediaPick(PictureMimeType.ofImage(), 12 - taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.split(",").length, taskList.get(groupPosition).Exam_List.get(childPosition), groupPosition, childPosition);
                        }
                    }
                }
            });

            holder.imageScroll.setOnLongClickListener(new MyHorizontalScrollVeiw.OnImageItemLongClickListener() {
                @Override
                public void onImageItemLongClick(View v, int position) {
                    //若任务未评分
                    //If the task is not scored yet
                    if (position < taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.split(",").length &&
                            taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
                        //二次确认
                        //Second confirmation
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
                        builder.setCancelable(false);
                        builder.setTitle("提示");
                        builder.setMessage("确定删除已上传考核任务?");
                        // The negative slot carries the confirm label and runs the delete; the
                        // positive slot carries the cancel label and only dismisses.
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Positions travel as "group,child" text and are split back into
                                // integers once the detail request returns.
                                loadDetailAndDelete(taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID, position, groupPosition + "," + childPosition);
                            }
                        });
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            });

            //设置横向滚动视图的适配器
            //Set the adapter of the horizontal scroll view
            holder.imageScroll.setAdapter(imageAdapter);
        } else {
            // Entries that are not uploaded show the cover and content blocks and hide the score
            // area.
            holder.scoreLayout.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);
        }
        //学生姓名
        //student name
        holder.studentNameView.setText(taskList.get(groupPosition).Exam_List.get(childPosition).S_Name);
        holder.studentNameView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the student's page using S_ID, with class "Check" identifying the calling
                // list.
                Intent intent = new Intent(context, HtmlWebViewActivity.class);
                intent.putExtra("S_ID", taskList.get(groupPosition).Exam_List.get(childPosition).S_ID);
                intent.putExtra("class", "Check");
                context.startActivity(intent);
            }
        });
        //查看明细
        //See the details
        holder.actionView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same condition as the "view score details" label, so taps do nothing while that
                // label reads "not scored".
                if (taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("1") && !taskList.get(groupPosition).Exam_List.get(childPosition).Work_Score.equals("")) {
                    Intent intent = new Intent(context, ScoreViewActivity.class);
                    intent.putExtra("ES_ID",taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID);
                    context.startActivity(intent);
                }
            }
        });
        //成绩
        //score
        if (taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
            holder.scoreView.setText("");
        } else {
            holder.scoreView.setText(taskList.get(groupPosition).Exam_List.get(childPosition).Work_Score);
            holder.scoreView.setTextColor(context.getResources().getColor(R.color.yellowColor));
        }
        //封面
        //cover
        holder.coverImage.setOnClickListener(this);
        holder.coverImage.setTag(R.id.tag_id, groupPosition);
        holder.coverImage.setTag(R.id.jcvideoplayer_jzvd, childPosition);
        // Deadline handling applies only to entries that are not uploaded: no EndTime or a
        // compareWithNow result above -1 keeps the normal look, while -1 marks the entry as
        // overdue with an "ended" label in the score area.
        if (taskList.get(groupPosition).Exam_List.get(childPosition).Deal_Status.equals("0")) {
            if (taskList.get(groupPosition).EndTime == null) {
                holder.coverImage.setBackgroundResource(R.drawable.task_item_divider);
            } else if (DeviceUtils.compareWithNow(taskList.get(groupPosition).EndTime) > -1) {
                holder.coverImage.setBackgroundResource(R.drawable.task_item_divider);
            } else { //逾期
                holder.coverImage.setBackgroundResource(R.drawable.task_item_divider_no);
                holder.scoreLayout.setVisibility(View.VISIBLE);
                holder.actionView.setText("已结束");
                holder.actionView.setTextColor(context.getResources().getColor(R.color.grayLightColor));
                holder.markImage.setVisibility(View.GONE);
            }
            holder.statusView.setText("未上传");
            holder.submitTimeView.setVisibility(View.GONE);
        } else {
            if (taskList.get(groupPosition).Exam_List.get(childPosition).Submit_Time != null && !taskList.get(groupPosition).Exam_List.get(childPosition).Submit_Time.equals("")) {
                // Drops the last three characters and turns dashes into slashes, so "yyyy-MM-dd
                // HH:mm:ss" becomes "yyyy/MM/dd HH:mm".
                holder.submitTimeView.setText(taskList.get(groupPosition).Exam_List.get(childPosition).Submit_Time.substring(0, taskList.get(groupPosition).Exam_List.get(childPosition).Submit_Time.length() - 3).replaceAll("-", "/"));
                holder.submitTimeView.setVisibility(View.VISIBLE);
            }
            holder.statusView.setTextColor(context.getResources().getColor(R.color.black));
            if (taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
                holder.statusView.setText("已上传");
                holder.statusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setText("已评分");
                holder.statusView.setVisibility(View.GONE);
            }
            holder.coverImage.setTag(null);

            // Measuring with 0 (UNSPECIFIED) specs gives the layout's natural height before it is
            // laid out; the cover is requested at 1.4 times that height wide, e.g. 100 px high
            // becomes 140 × 100.
            holder.coverLayout.measure(0,0);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.video_cover_placeholder);
            //浮点数类型强制换回整型
            //Floating point type is forced back to integer type
            options = options.override((int)(holder.coverLayout.getMeasuredHeight()*1.4),holder.coverLayout.getMeasuredHeight());
            // A cover path containing "http" is loaded as is; any other path is treated as
            // relative to serverPrefix + ipconfig.
            if(taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image.contains("http")) {
                Glide.with(context).load(taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image).apply(options).into(holder.coverImage);
            }else {
                Glide.with(context)
                    .load(serverPrefix + context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                        .getString("ipconfig", null)+taskList.get(groupPosition).Exam_List.get(childPosition).Cover_Image)
                    .apply(options).into(holder.coverImage);
            }
            holder.coverImage.setTag(R.id.tag_id, groupPosition);
            taskList.get(groupPosition).Exam_List.get(childPosition).Work_Type.equals("0");
        }
        //多选框
        //MultipleChoice
        holder.checkImage.setTag(groupPosition);
        // The checkbox appears only in select mode and only for uploaded, unscored entries, the
        // same entries that may still be deleted.
        if (selectMode && taskList.get(groupPosition).Exam_List.get(childPosition).Deal_Status.equals("1") && taskList.get(groupPosition).Exam_List.get(childPosition).Read_Flag.equals("0")) {
            for (int i = 0; i < selectedItems.size(); i++) {
                // With an empty selectedItems the loop never runs, and the icon keeps its layout
                // default.
                if ((String.valueOf(groupPosition).equals(selectedItems.get(i).get("position")))
                        && String.valueOf(childPosition).equals(selectedItems.get(i).get("childPosition"))) {
                    holder.checkImage.setBackgroundResource(R.drawable.icon_checked);
                    break;
                } else if (i == selectedItems.size() - 1) {
                    holder.checkImage.setBackgroundResource(R.drawable.icon_unchecked);
                }
            }
            holder.checkLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkLayout.setVisibility(View.GONE);
        }
        //设置多选框的监听器
        //Listener for setting checkbox
        holder.checkLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int k = 0;
                for (k = 0; k < selectedItems.size(); k++) {
                    //如果已经存在，则删除
                    //if exist, delete
                    if ((selectedItems.get(k).get("position").equals(String.valueOf(groupPosition)) &&
                            (selectedItems.get(k).get("childPosition").equals(String.valueOf(childPosition))))) {
                        holder.checkImage.setBackgroundResource(R.drawable.icon_unchecked);
                        selectedItems.remove(k);
                        skipToggle = false;
                        break;
                    }
                    //如果不存在相同的项，则将项放入集合
                    //if there is not have the same, add the element
                    if (k != selectedItems.size() - 1 ||
                            (selectedItems.get(k).get("position").equals(String.valueOf(groupPosition)) &&
                                    (selectedItems.get(k).get("childPosition").equals(String.valueOf(childPosition))))) {
                        // Non-matching entries before the last are skipped; the add decision is
                        // made only at the last index, after all entries have been compared.
                        continue;
                    } else {
                        //添加集合的信息，并将多选框的图标进行相应的替换
                        //Add the collection information and replace the icon of the checkbox accordingly
                        Map<String, String> item = new HashMap<>();
                        item.put("position", "" + groupPosition);
                        item.put("childPosition", "" + childPosition);
                        item.put("es_id", taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID);
                        selectedItems.add(item);
                        holder.checkImage.setBackgroundResource(R.drawable.icon_checked);
                        break;
                    }
                }
                // Handles the empty list, where the loop body never runs.
                if (selectedItems.size() == 0 && skipToggle) {
                    Map<String, String> item = new HashMap<>();
                    item.put("position", "" + groupPosition);
                    item.put("childPosition", "" + childPosition);
                    item.put("es_id", taskList.get(groupPosition).Exam_List.get(childPosition).ES_ID);
                    selectedItems.add(item);
                    holder.checkImage.setBackgroundResource(R.drawable.icon_checked);
                }
                skipToggle = true;
            }
        });
        return item;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child rows map one to one onto the task's Exam_List.
        return taskList.get(groupPosition).Exam_List.size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return taskList.get(groupPosition);
    }
    @Override
    public int getGroupCount() {
        return taskList.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    /**
     * Like child rows, group rows are inflated fresh on each call; the divider is made visible for
     * every group after the first.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        //    实例化view对象
        //    Instantiate the view object
        View item = LayoutInflater.from(context).inflate(R.layout.task_title_layout, viewGroup, false);
        GroupViewHolder holder = new GroupViewHolder(item);
        holder.headerLayout = item.findViewById(R.id.layout_header);
        holder.taskNameView = item.findViewById(R.id.title);
        holder.endTimeView = item.findViewById(R.id.date);
        holder.divider = item.findViewById(R.id.divider);
        if (holder.headerLayout != null) {
            ViewUtils.adjustView(holder.headerLayout, false);
        }
        item.setTag(holder);
        holder.taskNameView.setText(taskList.get(groupPosition).Task_Name);
        // A null or empty EndTime shows "none" as the deadline.
        if (taskList.get(groupPosition).EndTime != null && !taskList.get(groupPosition).EndTime.equals("")) {
            holder.endTimeView.setText("截止时间："+taskList.get(groupPosition).EndTime);
        } else {
            holder.endTimeView.setText("截止时间：无");
        }

        if (groupPosition != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return item;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Only cover image taps reach this, because it is the only view given this adapter as its
     * click listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cover_image) {
            clickListener.click(view);
        }
    }
    public interface ImageClickListener {
        void click(View view);
    }
    /**
     * The constructor fills only taskNameView; getGroupView assigns every field again after
     * creating the holder.
     */
    private class GroupViewHolder {
        private LinearLayout headerLayout;
        private TextView taskNameView;
        private TextView endTimeView;
        private View divider;

        public GroupViewHolder(View item) {
            taskNameView = item.findViewById(R.id.title);
        }
    }
    /**
     * The constructor fills scoreView and studentNameView; getChildView then assigns every field
     * from the inflated row, so holders are never reused across renders.
     */
    public class ChildViewHolder {
        private LinearLayout headerLayout;
        private LinearLayout contentLayout;
        private TextView titleView;
        private TextView dateView;

        private TextView studentNameView;

        private TextView scoreView;
        private TextView submitTimeView;
        private ImageView coverImage;
        private LinearLayout coverLayout;
        private TextView statusView;
        //多选框
        private LinearLayout checkLayout;
        private ImageView checkImage;
        //hor滚动
        private MyHorizontalScrollVeiw imageScroll;
        private LinearLayout scoreLayout;
        private TextView actionView;
        private TextView scoreValueView;
        private ImageView markImage;

        public ChildViewHolder(View item) {
            TextView titleView = item.findViewById(R.id.title);
            scoreView = item.findViewById(R.id.score);

            studentNameView = item.findViewById(R.id.student_name);
        }
    }

}
