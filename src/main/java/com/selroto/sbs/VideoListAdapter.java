/*
 * Feeds an ExpandableListView with skill items. Each group shows a skill's name, creator, type,
 * abstract and a horizontal gallery of cases; each child is an entry of that skill's ChildList
 * with its own gallery. Tapping a case picks a path by Work_Type and PicCount: PicCount "1" opens
 * ImagePagerActivity at once, other picture counts call loadVideoDetail, and a group video runs
 * checkTranscodeState and then loadDanMuList. Those callbacks post to messageHandler, which opens
 * the image pager over all resources or Practice_VideoPageNew. Fields videoName, sectionId,
 * videoUrl, videoDetail and danMuModel carry the tapped item from click to handler, so only the
 * latest tap's values are used.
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
import com.selroto.model.MainListModel;
import com.selroto.model.VideoDanMuModel;
import com.selroto.model.VideoDetailModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.HorizontalScroll.MyHorizontalScrollVeiw;
import com.selroto.sbs.Means.HorizontalScroll.CaseGridAdapter;
import com.selroto.sbs.Means.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseExpandableListAdapter {
    /**
     * Replaced on every bound row and left pointing at the last one; each gallery keeps the
     * adapter it was given.
     */
    private CaseGridAdapter caseAdapter;
    private Context context;
    private List<MainListModel.skillItems> skillItems;
    /**
     * Shared by loadVideoDetail and checkTranscodeState. Each creates a new dialog here, and the
     * callbacks dismiss whichever dialog the field holds when they complete.
     */
    private LoadingDialog loadingDialog;
    private VideoDetailModel videoDetail;
    private VideoDanMuModel danMuModel;
    /**
     * Receives 0 from loadVideoDetail, 1 from loadDanMuList and 2, which matches no case below.
     */
    private Handler messageHandler;
    SharedPreferences userPrefs;

    /**
     * Set by click listeners just after their request starts and read by the handler when the
     * response arrives, so a second tap before then replaces them.
     */
    String videoName = "";
    String sectionId = "";
    String videoUrl = "";
    Gson gson = new Gson();
    @SuppressLint("HandlerLeak")
    public VideoListAdapter(Context context, List<MainListModel.skillItems> skillItems) {
        super();
        List<String> groups = new ArrayList<String>();
        List<List<String>> children = new ArrayList<List<String>>();
        this.context = context;
        this.skillItems = skillItems;

        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                switch (msg.what) {
                    case 0:
                        //前往图片查看器页面
                        String[] images = new String[videoDetail.Resource_List.size()];
                        String[] title = new String[videoDetail.Resource_List.size()];
                        for (int i =0;i< videoDetail.Resource_List.size();i++) {
                            if (i < videoDetail.Resource_List.size()) {
                                images[i] = "http://"+context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("ipconfig",
                                        null)+videoDetail.Resource_List.get(i).OriginalPath;
                                title[i] = videoName;
                            } else {
                                images[i] = "";
                            }
                        }

                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("newMain", "1");
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_urls", images);
                        intent.putExtra("image_name", title);
                        // sectionId is the S_ID or Item_S_ID stored by the click that started
                        // loadVideoDetail.
                        intent.putExtra("S_ID", sectionId);


                        context.startActivity(intent);

                        break;
                    //跳转至视频播放页面
                    case 1:
                        // videoUrl is the group case's OriginalPath stored when it was tapped. The
                        // comment list goes to the player as a JSON string that Gson builds from
                        // danMuModel.CommentList.
                        Intent intent1 = new Intent(context ,Practice_VideoPageNew.class);
                        intent1.putExtra("video_url",videoUrl);
                        intent1.putExtra("danMu",gson.toJson(danMuModel.CommentList));
                        context.startActivity(intent1);
                        break;

                }
            }
        };
        GlobalSetting globalSetting = (GlobalSetting) context.getApplicationContext();
    }
    /**
     * Posts 0 when ResponseState is "1" and 2, which opens nothing, for any other state. The
     * loading dialog shown here is dismissed when the request completes, failed or not.
     */
    private void loadVideoDetail(String vId) {
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);

        userPrefs.contains("ipconfig");
        String ip = userPrefs.getString("ipconfig",
                null);
        String url = userPrefs.getString("ipPrefix",
                "http://")
                + ip
                + "/Handlers/AppFindVideoDetailByVID.ashx";

        Ion.with(context).load(url).setTimeout(10000).setBodyParameter(
                "uniquID",
                userPrefs.getString("keS", ""))
                .setBodyParameter("v_id", vId).setBodyParameter("flag", "1").asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        loadingDialog.dismiss();
                        if (e != null) {
                            Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        Gson gson = new Gson();
                        // Gson maps the JsonObject straight onto VideoDetailModel; the handler's
                        // case 0 later reads its Resource_List.
                        videoDetail = gson.fromJson(result, VideoDetailModel.class);
                        Message message = new Message();
                        if (videoDetail.ResponseState.equals("1")) {
                            message.what = 0;
                            messageHandler.sendMessage(message);
                        } else {
                            message.what = 2;
                            messageHandler.sendMessage(message);
                        }


                    }
                });
    }

    /**
     * Fetches the comment list for a video, sending an empty ES_ID and dotStartTime 0, and stores
     * it in danMuModel. After a successful request, 1 is posted whatever ResponseState says, so
     * the player opens even when the server reports a failure. No timeout is set here, so Ion's
     * default applies. A transport error shows a toast and opens nothing.
     */
    private void loadDanMuList(String vId) {
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userPrefs.contains("ipconfig");
        String ip = userPrefs.getString("ipconfig",
                null);
        String url = userPrefs.getString("ipPrefix", "http://")
                + ip
                + "/Handlers/AppFindStudentWorkCommentList.ashx";

        Ion.with(context).load(url).
                setBodyParameter("uniquID",
                        userPrefs.getString("keS", "")).
                setBodyParameter("ES_ID", "").
                setBodyParameter("V_ID", vId).
                setBodyParameter("dotStartTime", "0").asJsonObject().
                setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // Dismisses whatever dialog the shared field holds; on the
                        // checkTranscodeState path, that dialog was already dismissed there.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (e != null) {
                            Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        Gson gson = new Gson();
                        danMuModel = gson.fromJson(result, VideoDanMuModel.class);
                        if (danMuModel.ResponseState != null) {
                            danMuModel.ResponseState.equals("1");
                        }
                        Message message = new Message();
                        message.what = 1;
                        messageHandler.sendMessage(message);
                    }
                });
    }
    /*
    *判断视频是否转码成功
    * */
    private void checkTranscodeState(String futerId, String ip, final String videoId) {
        // Asks the transcoding service on port 10038 about file_uuid futerId. If result is "1" and
        // msg.trans_state is 2, it goes on to loadDanMuList; any other state shows a
        // still-processing toast. If result is not "1", it shows a not-found toast.
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);

        userPrefs.contains("ipconfig");
        userPrefs.getString("ipconfig",
                null);
        // The host comes from the ip argument, which is parsed from the video URL, not from the
        // ipconfig preference.
        String url = userPrefs.getString("ipPrefix", "http://")
                + ip
                + ":10038/api/videoinfo";

        Ion.with(context).load(url).
                setBodyParameter("file_uuid", futerId).asJsonObject().
                setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        loadingDialog.dismiss();
                        if (e != null) {
                            Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // getAsString accepts "1" either as a JSON string or as the number 1.
                        if (result.get("result").getAsString().equals("1")){
                            JsonObject msg = result.getAsJsonObject("msg");

                            // JsonElement.toString returns JSON text. The number 2 therefore
                            // matches, but a string "2" yields "\"2\"" and falls through to the
                            // processing toast.
                            if (msg.get("trans_state").toString().equals("2")){


                                loadDanMuList(videoId);
                            }else {
                                Toast.makeText(context, "视频正在处理中... 稍后与你相见", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(context, "当前视频不存在", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reads ChildList directly, so positions must be below getChildrenCount for that group.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return skillItems.get(groupPosition).ChildList.get(
                childPosition);
    }

    /**
     * Built from the two positions by getCombinedChildId, so an id names a place in the list
     * rather than a particular item.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // A holder is built only for a newly inflated row; a recycled row reuses the holder in its
        // tag. Everything set below must therefore be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.explistview_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);

            childViewHolder.layoutTop = (LinearLayout) convertView.findViewById(R.id.layout_top);
            childViewHolder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.layout_bottom);


            // adjustView runs once per inflated row and is not repeated when the row is rebound.
            if(childViewHolder.layoutTop != null) {
                ViewUtils.adjustView(childViewHolder.layoutTop, false);
            }

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }



        if (skillItems.get(groupPosition).ChildList.size() != 0) {
            childViewHolder.titleView.setText(skillItems.get(groupPosition).ChildList.get(
                    childPosition).Item_S_Name);
        }
        if (skillItems.get(groupPosition).ChildList.size() != 0) {
            if (skillItems.get(groupPosition).ChildList.get(
                    childPosition).Item_CaseList.size() != 0) {
                // Child galleries pass an extra "1" to CaseGridAdapter; group galleries use the
                // two-argument constructor.
                caseAdapter = new CaseGridAdapter(context, skillItems.get(groupPosition).ChildList.get(
                        childPosition).Item_CaseList, "1");
                childViewHolder.caseGallery.setVisibility(View.VISIBLE);



                childViewHolder.caseGallery.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {

                    @Override
                    public void onCurrentImageChanged(int position, View v) {

                    }
                });
                childViewHolder.caseGallery.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Child cases choose a path as group cases do, except for video: Work_Type
                        // "0" opens Practice_VideoPage directly with OriginalPath, without the
                        // transcode check or the comment list.
                        if (skillItems.get(groupPosition).ChildList.get(
                                childPosition).Item_CaseList.get(position).Work_Type.equals("0")) {


                            Intent intent = new Intent(context ,Practice_VideoPage.class);
                            intent.putExtra("video_url",skillItems.get(groupPosition).ChildList.get(
                                    childPosition).Item_CaseList.get(position).OriginalPath);
                            context.startActivity(intent);
                        } else {

                            if (skillItems.get(groupPosition).ChildList.get(
                                    childPosition).Item_CaseList.get(position).PicCount
                                    .equals("1")) {
                                // 图片
                                String[] images = new String[1];
                                String[] title = new String[1];
                                images[0] = "http://"
                                        + context.getSharedPreferences("user_info",
                                        Context.MODE_PRIVATE).getString("ipconfig", null)
                                        + skillItems.get(groupPosition).ChildList.get(
                                        childPosition).Item_CaseList.get(position).OriginalPath
                                        .toString();

                                title[0] = skillItems.get(groupPosition).ChildList.get(
                                        childPosition).Item_CaseList.get(position).V_Name
                                        .toString();

                                Intent intent = new Intent(context,
                                        ImagePagerActivity.class);
                                intent.putExtra("newMain", "1");
                                intent.putExtra("image_index", 0);
                                intent.putExtra("image_urls", images);
                                intent.putExtra("image_name", title);
                                intent.putExtra(
                                        "S_ID",
                                        skillItems.get(groupPosition).ChildList.get(
                                                childPosition).Item_S_ID);
                                context.startActivity(intent);

                            } else {


                                // The request starts before videoName and sectionId are set. Its
                                // callback posts to messageHandler only after this listener has
                                // returned, so the handler still sees these values.
                                loadVideoDetail(skillItems.get(groupPosition).ChildList.get(
                                        childPosition).Item_CaseList.get(position).V_ID);
                                videoName = skillItems.get(groupPosition).ChildList.get(
                                        childPosition).Item_CaseList.get(position).V_Name.toString();
                                sectionId = skillItems.get(groupPosition).ChildList.get(
                                        childPosition).Item_S_ID;

                            }
                        }
                    }

                });



                // The gallery is made visible above and hidden below on each bind, because a
                // recycled row may carry the other state.
                childViewHolder.caseGallery.setAdapter(caseAdapter);
            } else {
                childViewHolder.caseGallery.setVisibility(View.GONE);
            }

        } else {
            childViewHolder.caseGallery.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * A null group counts as empty, while a non-null group needs a non-null ChildList.
     */
    public int getChildrenCount(int groupPosition) {
        if (skillItems.get(groupPosition) == null) {
            return 0;
        }
        if (skillItems.get(groupPosition).ChildList.size() != 0) {
            return skillItems.get(groupPosition).ChildList.size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return skillItems.get(groupPosition);
    }

    public int getGroupCount() {
        return skillItems.size();
    }

    /**
     * Uses the position itself, matching how getChildId builds child ids.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // convertView is not used: a fresh row is inflated each time, so no state carries over
        // between groups, and the holder serves only as the view's tag.
        View view = LayoutInflater.from(context).inflate(
                R.layout.explistview_group_item, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        holder.groupLayout = (LinearLayout) view.findViewById(R.id.groupLayout);

        if (holder.groupLayout != null) {
            ViewUtils.adjustView(holder.groupLayout, false);
        }

        // Set on every group but acts only when ChildList is empty, the same condition that shows
        // the button below. It opens HtmlWebViewActivity with the group's S_ID.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skillItems.get(groupPosition).ChildList.size() == 0) {
                    Intent intent = new Intent(context, HtmlWebViewActivity.class);
                    intent.putExtra("S_ID", skillItems.get(groupPosition).S_ID);
                    context.startActivity(intent);
                }
            }
        });

        holder.dividerLayout = (LinearLayout) view.findViewById(R.id.layout_divider);



        view.setTag(holder);

        holder.nameView.setText(skillItems.get(groupPosition).S_Name);

        // An empty abstract hides its whole layout; otherwise the text is set and the layout
        // shown.
        if (skillItems.get(groupPosition).S_Abstract.equals("")) {
            holder.abstractLayout.setVisibility(View.GONE);

        } else {
            holder.abstractView.setText(skillItems.get(groupPosition).S_Abstract);
            holder.abstractLayout.setVisibility(View.VISIBLE);
        }
        holder.creatorView.setText(skillItems.get(groupPosition).Create_Name);

        holder.typeView.setText(skillItems.get(groupPosition).ST_Name);

        // creatorView shows Create_Name as stored, but the avatar drawable uses it URL-decoded as
        // UTF-8. For example, "a%20b" becomes "a b" on the avatar.
        try {
            holder.avatarView
                    .setImageDrawable(DeviceUtils.createTextDrawable(context, URLDecoder.decode(skillItems.get(groupPosition).Create_Name,
                            "UTF-8"), 50, 100, 100).getCurrent());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }



        if (skillItems.get(groupPosition).CaseList.size() != 0) {
            caseAdapter = new CaseGridAdapter(context, skillItems.get(groupPosition).CaseList);



            holder.caseGallery.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
                @Override
                public void onCurrentImageChanged(int position, View v) {

                }
            });
            holder.caseGallery.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (skillItems.get(groupPosition).CaseList.get(position).Work_Type.equals("0")) {
                        // 视频
                        checkTranscodeState(
                                skillItems.get(groupPosition).CaseList
                                        .get(position).OriginalPath.substring(
                                        skillItems.get(groupPosition).CaseList
                                                .get(position).OriginalPath
                                                .indexOf("Data/") + 5,
                                        skillItems.get(groupPosition).CaseList
                                                .get(position).OriginalPath
                                                .indexOf("/video")),
                                skillItems.get(groupPosition).CaseList
                                        .get(position).OriginalPath.substring(
                                        skillItems.get(groupPosition).CaseList
                                                .get(position).OriginalPath
                                                .indexOf("http://") + 7,
                                        skillItems.get(groupPosition).CaseList
                                                .get(position).OriginalPath
                                                .indexOf(":10032")),
                                skillItems.get(groupPosition).CaseList.get(position).V_ID);

                        // videoUrl keeps the full OriginalPath for the player that handler case 1
                        // opens.
                        videoUrl = skillItems.get(groupPosition).CaseList
                                .get(position).OriginalPath;
                        sectionId = skillItems.get(groupPosition).S_ID;
                    } else {

                        // PicCount "1" opens the pager at once; any other count fetches the video
                        // detail and shows all of its resources.
                        if (skillItems.get(groupPosition).CaseList.get(position).PicCount
                                .equals("1")) {
                            // 图片
                            String[] images = new String[1];
                            String[] title = new String[1];
                            images[0] = "http://"
                                    + context.getSharedPreferences("user_info",
                                    Context.MODE_PRIVATE).getString("ipconfig", null)
                                    + skillItems.get(groupPosition).CaseList
                                    .get(position).OriginalPath.toString();

                            title[0] = skillItems.get(groupPosition).CaseList
                                    .get(position).V_Name.toString();

                            Intent intent = new Intent(context,
                                    ImagePagerActivity.class);
                            intent.putExtra("newMain", "1");
                            intent.putExtra("image_index", 0);
                            intent.putExtra("image_urls", images);
                            intent.putExtra("image_name", title);
                            intent.putExtra("S_ID",
                                    skillItems.get(groupPosition).S_ID);

                            context.startActivity(intent);



                        } else {
                            // 视频


                            loadVideoDetail(skillItems.get(groupPosition).CaseList.get(position).V_ID);
                            videoName = skillItems.get(groupPosition).CaseList.get(position).V_Name.toString();
                            sectionId = skillItems.get(groupPosition).S_ID;
                        }
                    }
                }
            });
            holder.caseGallery.setAdapter(caseAdapter);

        } else {
            holder.caseGallery.setVisibility(View.GONE);
        }

        // The detail button appears only for groups without children, matching the check in its
        // click listener.
        if (skillItems.get(groupPosition).ChildList.size() == 0) {
            holder.detailButton.setVisibility(View.VISIBLE);
        } else {
            holder.detailButton.setVisibility(View.GONE);
        }



        // The divider separates groups, so the first group has none.
        if (groupPosition == 0) {
            holder.dividerLayout.setVisibility(View.GONE);
        } else {
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public List<MainListModel.skillItems> getSkillItems() {
        return skillItems;
    }

    /**
     * Type 0 replaces the list reference with the one passed in. Any other type appends to the
     * current list, which is the same object the caller supplied earlier, so that list changes
     * too. The view is refreshed either way.
     */
    public void updateSkillItems(List<MainListModel.skillItems> skillItems, int type) {
        if (type == 0) {
            this.skillItems = skillItems;
        } else {
            this.skillItems.addAll(skillItems);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Looks up the group row's views once; getGroupView fills in groupLayout and dividerLayout
     * after construction.
     */
    private class GroupViewHolder {
        private LinearLayout groupLayout;

        private LinearLayout abstractLayout;

        private LinearLayout dividerLayout;

        private TextView nameView;

        private TextView creatorView;

        private TextView abstractView;

        private TextView typeView;

        private ImageView avatarView;

        private ImageView detailButton;

        private MyHorizontalScrollVeiw caseGallery;

        public GroupViewHolder(View v) {

            nameView = (TextView) v.findViewById(R.id.skillName);

            creatorView = (TextView) v.findViewById(R.id.create_name);

            typeView = (TextView) v.findViewById(R.id.creatorTag);

            avatarView = (ImageView) v.findViewById(R.id.create_avatar);

            detailButton = (ImageView) v.findViewById(R.id.abstract_detail_button);

            caseGallery = (MyHorizontalScrollVeiw) v.findViewById(R.id.caseGallery);

            abstractView = (TextView) v.findViewById(R.id.abstract_text);

            abstractLayout = (LinearLayout) v.findViewById(R.id.abstractLayout);
        }
    }

    /**
     * Finds the title and case gallery in its constructor; getChildView assigns the top and bottom
     * layouts afterwards.
     */
    public class ChildViewHolder {
        public ChildViewHolder(View v) {

            titleView = (TextView) v.findViewById(R.id.title);

            caseGallery = (MyHorizontalScrollVeiw) v.findViewById(R.id.caseGallery);
        }

        private TextView titleView;

        private MyHorizontalScrollVeiw caseGallery;

        private LinearLayout layoutTop,layoutBottom;
    }
}
