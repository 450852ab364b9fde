/*
 * Binds one scan record to an expandable list with a single group: the group row shows the
 * record's name and a horizontal strip of its cases, and each child row shows one sub-item with
 * its own strip. Tapping a case plays a video, opens one picture in ImagePagerActivity, or fetches
 * the item's resource list from the server and opens all of its pictures. The two network
 * callbacks pass their outcome to a Handler by message code: 0 opens the picture list and 2 plays
 * the video. Before a request starts, the click listeners store videoUrl, seriesId and videoName
 * in fields, and the Handler reads those fields, plus videoDetail, when it builds the Intent.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.ScanDataModel;
import com.selroto.model.VideoDetailModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.HorizontalScroll.CaseGridAdapter;
import com.selroto.sbs.Means.HorizontalScroll.MyHorizontalScrollVeiw;

// 视频列表
public class VideoListAdapter2 extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, read the "user_info" preferences and start every activity this adapter
     * opens.
     */
    private Context context;
    /**
     * The "user_info" preferences; assigned in the constructor and read again by both network
     * methods.
     */
    SharedPreferences prefs;
    private ScanDataModel scanData;
    private VideoDetailModel videoDetail;
    /**
     * Rebuilt on every group or child bind, so it only holds the strip that was bound last.
     */
    private CaseGridAdapter caseAdapter;
    private String videoUrl = "";			//播放的地址
    /**
     * S_ID of the scan record, stored by group-row taps and sent as the "S_ID" extra by messages 0
     * and 2; empty until the first group tap.
     */
    private String seriesId = "";
    private String ipPrefix = "http://";
    /**
     * Dialog of the most recent request; that request's callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Application object whose config supplies the upload URL that checkTranscodeState turns into
     * the video-info URL.
     */
    private GlobalSetting globalSetting;

    /**
     * Name of the item whose resource list was requested; message 0 uses it as the caption of
     * every picture.
     */
    String videoName = "", selectedTitle = "";
    /**
     * Gets codes 0 and 1 from loadVideoDetail and code 2 from checkTranscodeState, then starts the
     * matching activity.
     */
    private Handler handler;

    /**
     * Stores the scan model, reads the URL prefix and builds the Handler; the cast below needs the
     * app's Application class to be GlobalSetting, otherwise construction throws
     * ClassCastException.
     */
    @SuppressLint("HandlerLeak")
    public VideoListAdapter2(Context context, ScanDataModel savedScanData) {
        this.context = context;
        if (prefs == null) {
            prefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        }
        ipPrefix = prefs.getString("ipPrefix", "http://");
        this.scanData = savedScanData;

        // The no-argument Handler binds to the Looper of the thread that runs the constructor, so
        // handleMessage runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Intent intent;
                switch (msg.what) {
                    case 0:
                        // One URL and one caption for each entry in Resource_List, which
                        // loadVideoDetail stored before sending code 0; with 3 resources the
                        // viewer gets 3 URLs, each made of ipPrefix, the ipconfig preference and
                        // that entry's OriginalPath, 3 copies of videoName, and opens at index 0.
                        String image_urls[] = new String[videoDetail.Resource_List.size()];
                        String image_name[] = new String[videoDetail.Resource_List.size()];
                        for (int i = 0; i < videoDetail.Resource_List.size(); i++) {
                            if (i < videoDetail.Resource_List.size()) {
                                // ipconfig is read from the preferences here, while ipPrefix was
                                // fixed when the adapter was built.
                                image_urls[i] = ipPrefix + context.getSharedPreferences("user_info", context.MODE_PRIVATE).getString("ipconfig", null) + videoDetail.Resource_List.get(i).OriginalPath;
                                image_name[i] = videoName;
                            } else {
                                image_urls[i] = "";
                            }
                        }
                        intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("newMain", "1");
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_urls", image_urls);
                        intent.putExtra("image_name", image_name);
                        // Holds whatever the last group-row tap stored, because child-row taps
                        // leave seriesId unchanged.
                        intent.putExtra("S_ID", seriesId);
                        context.startActivity(intent);
                        break;
                    // The server answered with a ResponseState other than "1"; nothing is shown.
                    case 1:
                        break;
                    // Sent only when the transcoding check reports state 2; it plays the videoUrl
                    // and seriesId saved by the group-row tap.
                    case 2:
                        intent = new Intent(context, Practice_VideoPage.class);
                        intent.putExtra("video_url", videoUrl);
                        intent.putExtra("S_ID", seriesId);
                        context.startActivity(intent);
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }
            };
        };
        globalSetting = (GlobalSetting) context.getApplicationContext();
    }

    /**
     * The single group has no data of its own, so a constant stands in for it.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return 1;
    }

    /**
     * The list always has exactly one group, the scan record itself.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a new row on every call and never reuses convertView, so each bind creates a new
     * holder and new listeners.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.layout_scan_listview_parent_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(convertView);
        holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.group_header_layout);
        if (holder.headerLayout != null) {
            ViewUtils.adjustView(holder.headerLayout, false);
        }

        // The count label is always hidden for this group.
        holder.countView.setVisibility(View.GONE);
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only does something when the record has no children, the same case in
                // which it is shown below.
                if (scanData.ChildList.size() == 0) {
                    Intent intent = new Intent(context, HtmlWebViewActivity.class);
                    intent.putExtra("S_ID", scanData.S_ID);
                    context.startActivity(intent);
                }
            }
        });
        holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.group_bottom_layout);
        convertView.setTag(holder);

        holder.titleView.setText(scanData.S_Name);

        //设置横向滚动条视图
        if (scanData.CaseList.size() != 0) {
            caseAdapter = new CaseGridAdapter(context, scanData.CaseList, 0);
            holder.horizontalScroll.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
                @Override
                public void onCurrentImageChanged(int position, View viewIndicator) {
                }
            });
            holder.horizontalScroll.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {

                    if (scanData.CaseList.get(pos).Work_Type.equals("0")) {
                        //播放视频
                        checkTranscodeState(scanData.CaseList.get(pos).OriginalPath.substring(scanData.CaseList.get(pos).OriginalPath.indexOf("Data/") + 5, scanData.CaseList.get(pos).OriginalPath.indexOf("/video")), scanData.CaseList.get(pos).OriginalPath.substring(scanData.CaseList.get(pos).OriginalPath.indexOf("http://") + 7, scanData.CaseList.get(pos).OriginalPath.indexOf(":10032")));
                        // These are set after the request starts, but its callback runs later, so
                        // the Handler still sees these values when code 2 arrives.
                        videoUrl = scanData.CaseList.get(pos).OriginalPath;
                        seriesId = scanData.S_ID;
                    } else if (scanData.CaseList.get(pos).PicCount.equals("1")) {
                        //打开原图
                        String[] image_urls = new String[]{ipPrefix + context.getSharedPreferences("user_info", context.MODE_PRIVATE).getString("ipconfig", null) + scanData.CaseList.get(pos).OriginalPath.toString()};
                        String[] image_name = new String[]{scanData.CaseList.get(pos).V_Name.toString()};
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("newMain", "1");
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_urls", image_urls);
                        intent.putExtra("image_name", image_name);
                        intent.putExtra("S_ID", scanData.S_ID);
                        context.startActivity(intent);
                    } else {
                        //加载资源列表
                        loadVideoDetail(scanData.CaseList.get(pos).V_ID);
                        // Stored for message 0, which captions every picture with videoName and
                        // sends seriesId.
                        videoName = scanData.CaseList.get(pos).V_Name.toString();
                        seriesId = scanData.S_ID;
                    }
                }
            });
            // The adapter is attached after both listeners are set.
            holder.horizontalScroll.setAdapter(caseAdapter);

        } else {
            // A record with no cases hides the strip.
            holder.horizontalScroll.setVisibility(View.GONE);
        }

        // The open button is shown only when there are no children.
        if (scanData.ChildList.size() == 0) {
            holder.openButton.setVisibility(View.VISIBLE);
        } else {
            holder.openButton.setVisibility(View.GONE);
        }

        holder.iconView.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * There is only one group, so groupPosition is ignored and the child is picked by position
     * alone.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return scanData.ChildList.get(childPosition);
    }

    /**
     * Combines the group id and the child position into one long; together with hasStableIds, ids
     * follow positions.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    /**
     * Reuses convertView when it is given and takes the holder from its tag. Listeners are set
     * again on each bind, so a recycled row's taps use the current childPosition.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_scan_listview_child_item, parent, false);
            ChildViewHolder holder = new ChildViewHolder(convertView);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.child_top_layout);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.child_bottom_layout);
            if (holder.topLayout != null) {
                ViewUtils.adjustView(holder.topLayout, false);
            }
            convertView.setTag(holder);
        }
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

        //设置子节点标题
        if (scanData.ChildList.size() != 0) {
            holder.titleView.setText(scanData.ChildList.get(childPosition).Item_S_Name);
        }

        //设置横向滚动条视图
        if (scanData.ChildList.size() != 0) {
            // Recycled rows may have been hidden before, so the branch with cases sets the strip
            // back to VISIBLE.
            if (scanData.ChildList.get(childPosition).Item_CaseList.size() != 0) {
                //有资源文件 显示资源文件
                caseAdapter = new CaseGridAdapter(context, scanData.ChildList.get(childPosition).Item_CaseList, 1, 1);
                holder.horizontalScroll.setVisibility(View.VISIBLE);
                holder.horizontalScroll.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
                    @Override
                    public void onCurrentImageChanged(int position, View viewIndicator) {
                    }
                });
                holder.horizontalScroll.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Same order of checks as the group strip, but a video starts playing
                        // straight away, with no transcoding check and no S_ID extra.
                        if (scanData.ChildList.get(childPosition).Item_CaseList.get(pos).Work_Type.equals("0")) {
                            //播放视频
                            Intent intent = new Intent(context, Practice_VideoPage.class);
                            intent.putExtra("video_url", scanData.ChildList.get(childPosition).Item_CaseList.get(pos).OriginalPath);
                            context.startActivity(intent);
                        } else if (scanData.ChildList.get(childPosition).Item_CaseList.get(pos).PicCount.equals("1")) {
                            //打开原图
                            String[] image_urls = new String[]{ipPrefix + context.getSharedPreferences("user_info", context.MODE_PRIVATE).getString("ipconfig", null) + scanData.ChildList.get(childPosition).Item_CaseList.get(pos).OriginalPath.toString()};
                            String[] image_name = new String[]{scanData.ChildList.get(childPosition).Item_CaseList.get(pos).V_Name.toString()};
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            intent.putExtra("newMain", "1");
                            intent.putExtra("image_index", 0);
                            intent.putExtra("image_urls", image_urls);
                            intent.putExtra("image_name", image_name);
                            // No S_ID extra is added for a picture opened from a child row.
                            context.startActivity(intent);
                        } else {
                            //加载资源列表
                            loadVideoDetail(scanData.ChildList.get(childPosition).Item_CaseList.get(pos).V_ID);
                            videoName = scanData.ChildList.get(childPosition).Item_CaseList.get(pos).V_Name.toString();
                        }
                    }
                });
                holder.horizontalScroll.setAdapter(caseAdapter);

            } else {
                //否则隐藏
                holder.horizontalScroll.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Returns the number of children, or 0 when the list is null or empty.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (scanData.ChildList == null) {
            return 0;
        } else {
            if (scanData.ChildList.size() != 0 && scanData.ChildList.size() > 0) {
                return scanData.ChildList.size();
            } else {
                return 0;
            }
        }
    }

	/**
	 * Ids come from positions (see getGroupId and getChildId), which the list treats as stable.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Finds the group row's views in the inflated layout; getGroupView sets headerLayout and
     * bottomLayout itself.
     */
    private class GroupViewHolder {
        private LinearLayout headerLayout;
        private LinearLayout bottomLayout;

        private TextView titleView;
        private TextView countView;
        private ImageView openButton;
        private ImageView iconView;
        private MyHorizontalScrollVeiw horizontalScroll;

        public GroupViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.view_group_title);
            countView = (TextView) view.findViewById(R.id.view_group_count);
            openButton = (ImageView) view.findViewById(R.id.view_group_open);
            iconView = (ImageView) view.findViewById(R.id.view_group_icon);
            horizontalScroll = (MyHorizontalScrollVeiw) view.findViewById(R.id.case_gridview);
        }
    }

    /**
     * Finds the child row's views; getChildView sets topLayout and bottomLayout after
     * construction.
     */
    public class ChildViewHolder {
        private LinearLayout topLayout;
        private LinearLayout bottomLayout;

        private TextView titleView;
        private MyHorizontalScrollVeiw horizontalScroll;

        public ChildViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.view_child_title);
            horizontalScroll = (MyHorizontalScrollVeiw) view.findViewById(R.id.case_gridview);
        }
    }

    /**
     * Fetches the detail of one item and sends code 0 or 1 to the Handler when it completes. The
     * dialog is shown before the request and closed in the callback.
     */
    private void loadVideoDetail(String v_id) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        }
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        String ipconfig = prefs.getString("ipconfig", null);
        String host = prefs.getString("ipPrefix", "http://") + ipconfig + "/Handlers/AppFindVideoDetailByVID.ashx";
        // Sends uniquID from the "keS" preference, the item's v_id and flag "1" as form body
        // parameters, with a 10-second timeout.
        Ion.with(context).load(host).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("v_id", v_id)
                .setBodyParameter("flag", "1").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Closed first so it also goes away when the request fails.
                loadingDialog.dismiss();
                if (e != null) {
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                // Stored in the field before the message is sent, because the Handler reads the
                // field and not the message.
                VideoDetailModel videoDetail = gson.fromJson(result, VideoDetailModel.class);
                VideoListAdapter2.this.videoDetail = videoDetail;
                Message message = new Message();
                // ResponseState "1" sends code 0, which opens the pictures; any other value sends
                // code 1, which does nothing.
                if (videoDetail.ResponseState.equals("1")) {
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    message.what = 1;
                    handler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Asks the video-info service whether the file with this uuid has finished transcoding and
     * sends code 2 to the Handler only when it has; any other outcome shows a toast.
     */
    private void checkTranscodeState(String uuid, String ip) {
        prefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);
        prefs.contains("ipconfig");
        prefs.getString("ipconfig", null);
        prefs.getString("ipPrefix", "http://");
        String host = globalSetting.getConfig().V_Upload_Url;
        // Every "upload" in the configured URL is replaced, so ".../upload" becomes
        // ".../videoinfo".
        String videoinfoUrl = host.replaceAll("upload", "videoinfo");
        Ion.with(context).load(videoinfoUrl).setTimeout(10000).setBodyParameter("file_uuid", uuid)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // The dialog is dismissed before the error check, so it also closes when the
                // request fails, which is told in a toast.
                loadingDialog.dismiss();
                if (e != null) {
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The response must carry a "result" field; only "1" leads on to the state check.
                if (result.get("result").getAsString().equals("1")) {

                    JsonObject transInfo = result.getAsJsonObject("msg");
                    // toString gives the JSON text of the element, so a number 2 matches but a
                    // JSON string "2" becomes "\"2\"" and does not.
                    if (transInfo.get("trans_state").toString().equals("2")) {
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        Toast.makeText(context, "视频正在处理中... 稍后与你相见", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "当前视频不存在", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Returns the model passed to the constructor.
     */
    public ScanDataModel getScanData() {
        return scanData;
    }
}
