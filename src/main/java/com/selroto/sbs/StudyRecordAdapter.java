/*
 * Shows each study record as a group row in an expandable list and opens the matching screen when
 * its items are tapped. Each row carries the record's name, an optional abstract, the learning
 * count and the total duration, plus a horizontal gallery of cases; no child rows are listed. A
 * video case first asks the server for its transcoding state, and a multi-picture case first
 * fetches the video detail. Each response is passed to the handler, which opens the player or the
 * image pager. The tap stores videoUrl, studyId and videoName in fields, and the handler reads
 * them later, so they always hold the values from the most recent tap.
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
import com.selroto.model.StudyDataModel.skillList;
import com.selroto.model.VideoDetailModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.HorizontalScroll.MyHorizontalScrollVeiw;
import com.selroto.sbs.Means.HorizontalScroll.CaseGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordAdapter extends BaseExpandableListAdapter {

/**
 * Receives codes from the network callbacks: 0 builds the image list from videoDetail and opens
 * the pager, and 2 opens the video player; other codes such as 1 have no case and do nothing.
 */
private Handler handler;
    private LoadingDialog loadingDialog;
    private CaseGridAdapter caseAdapter;
    private Context context;
    private GlobalSetting globalSetting;
    private List<skillList> studyGroups;
    SharedPreferences userPrefs;
    private VideoDetailModel videoDetail;
    List<String> recource_name=new ArrayList<String>();
    List<String> recource_res=new ArrayList<String>();
    String videoName="";
    String placeholder = "";
    private String videoUrl = "";

    private String studyId = "";

    @SuppressLint("HandlerLeak")
	public StudyRecordAdapter(Context context, List<skillList> studyGroups) {
        this.context = context;
        this.studyGroups = studyGroups;
        // The no-argument Handler binds to the looper of the thread that builds the adapter, so
        // the activities are started on that thread.
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 0:
                    {
                    	  // Both arrays are sized from the fetched resource list, and every slot
                    	  // gets the same caption, videoName, which was stored when the case was
                    	  // tapped.
                    	  String[] image_urls = new String[videoDetail.Resource_List.size()];
                          String[] image_name = new String[videoDetail.Resource_List.size()];
                        
                          for(int i=0;i<videoDetail.Resource_List.size();i++)
                          {
                        	  if(i<videoDetail.Resource_List.size())
                        	  		{
                        		      image_urls[i]= String.valueOf("http://"+context.getSharedPreferences("user_info", context.MODE_PRIVATE).getString("ipconfig", null)+videoDetail.Resource_List.get(i).OriginalPath); 
                        		      image_name[i]=videoName;
                        	  		} 
                        	  else
                        		    image_urls[i]="";
                          }
                        
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                 		intent.putExtra("newMain","1");
                 		intent.putExtra("image_index", 0);
                 		intent.putExtra("image_urls", image_urls);
                 		intent.putExtra("image_name", image_name);
                 		intent.putExtra("S_ID", studyId);
                 		context.startActivity(intent);
                      
                    }
                    break;
                    case 2:
                    {
                        //播放
                        Intent intent = new Intent(context, Practice_VideoPage.class);
                        intent.putExtra("video_url", videoUrl);
                        intent.putExtra("S_ID", studyId);
                        context.startActivity(intent);
                    }
                    break;

                }
            }
        };
        // The application object must be a GlobalSetting, otherwise this cast throws
        // ClassCastException; queryVideoStatus reads its upload URL from it.
        globalSetting = (GlobalSetting) context.getApplicationContext();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return studyGroups.get(groupPosition).ChildList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the two positions into one id, which stays stable because hasStableIds returns
        // true.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	if(studyGroups.get(groupPosition)==null) return 0;
        // The group row shows everything (getChildView draws no rows), so no child rows are listed.
        return 0;
    }

    /**
     * 加载视频的详情
     */
    private void loadVideoDetail(String videoId)
    {
        userPrefs=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A new dialog is created for each request and dismissed first thing in the callback, on
        // both success and failure.
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);

        boolean isContain = userPrefs.contains("ipconfig");
        String ipConfig = userPrefs.getString("ipconfig", null);
        String httpPrefix = userPrefs.getString("ipPrefix", "http://");
        String url = httpPrefix + ipConfig + "/Handlers/AppFindVideoDetailByVID.ashx";

        Ion.with(context).load(url).setTimeout(10000)
                .setBodyParameter("uniquID", userPrefs.getString("keS",""))
                .setBodyParameter("v_id", videoId)
                .setBodyParameter("flag", "1")
                .asJsonObject().setCallback(new FutureCallback<JsonObject>(){
			@Override
			public void onCompleted(Exception e, JsonObject result) {
                loadingDialog.dismiss();
				if (e != null) {
                    Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson=new Gson();
                // A response whose ResponseState is "1" sends code 0, so the pager opens with this
                // object's Resource_List; any other state sends code 1.
                videoDetail=gson.fromJson(result, VideoDetailModel.class);
                
                Message message = new Message();
                if (videoDetail.ResponseState.equals("1")) {
                	message.what=0;
            		handler.sendMessage(message);

                } else {
                
                	message.what=1;
            		handler.sendMessage(message);
                }



			}
        });
    }

    /**
     * 格式化时长
     */
    private String formatDuration(String strDuration) {
        // Takes whole seconds as text, converts them to milliseconds, then splits them into hours,
        // the remaining minutes and the remaining seconds. For example, "3725" gives 3,725,000 ms,
        // so hour 1 and minute 62 − 60 = 2, and the result is "1小时2分"; "125" gives hour 0 and
        // returns "2分钟". Seconds are computed but never returned. Text that is null or not a
        // number makes parseLong throw NumberFormatException.
        Long duration=Long.parseLong(strDuration)*1000;
        Long hour = duration / (60 * 60 * 1000);
        Long minute = duration / (60 * 1000) - 60 * hour;
        Long second = duration / 1000 - 60 * minute - 60 * 60 * hour;
        System.out.println(hour + "小时" + minute + "分" + second + "秒");

        if (hour != 0) {
        	
            return hour + "小时" + minute + "分";
        } else {
            return minute + "分钟";
        }
    }

    /**
     * 查询当前的视频状态
     */
    private void queryVideoStatus(String goodId,String fileName){
    	

        userPrefs=context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        loadingDialog = LoadingDialog.createLoadingDialog(context, "正在加载数据", true, false, null);

        boolean isContain = userPrefs.contains("ipconfig");
        String ipConfig = userPrefs.getString("ipconfig", null);
        String httpPrefix = userPrefs.getString("ipPrefix", "http://");
        String url = globalSetting.getConfig().V_Upload_Url;
        url=url.replaceAll("upload","videoinfo");
        Ion.with(context).load(url).setBodyParameter("file_uuid", goodId)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>(){
			@Override
			public void onCompleted(Exception e, JsonObject result) {
				loadingDialog.dismiss();
				if(e!=null) {
					Toast.makeText(context, "请检查网络状态", Toast.LENGTH_SHORT).show();
					return;
				}
				  // A "result" of "1" means the video is known; the player opens only when
				  // trans_state prints as 2, and any other state shows the still-processing toast.
				  if (result.get("result").getAsString().equals("1")) {
		                    // toString on a JsonElement keeps JSON quotes, so a numeric 2 matches
		                    // here but the string "2" prints as "\"2\"" and does not.
		                    if (!result.getAsJsonObject("msg").get("trans_state").toString().equals("2")) {
		                        Toast.makeText(context, "视频正在处理中... 稍后与你相见", Toast.LENGTH_SHORT).show();
		                    } else {
		                        Message message = new Message();
		                        message.what = 2;
		                        handler.sendMessage(message);
		                    }

		                } else {

		                    Toast.makeText(context, "当前视频不存在", Toast.LENGTH_SHORT).show();
		                }
			
			}
       });
    }
    @Override
    public Object getGroup(int groupPosition) {
        return studyGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return studyGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is simply the position, so ids follow the list order.
        return groupPosition;
    }
    /**
     * Holds the row's views; the constructor looks up only some of them, and getGroupView fills in
     * the others itself.
     */
    private class ViewHolder {
        private LinearLayout detailLayout;
        private LinearLayout dividerLayout;
		private TextView nameText;
        private TextView abstractText;
        
        private TextView timeText;
        private ImageView detailIcon;
        private MyHorizontalScrollVeiw caseGallery;

        private LinearLayout timeLayout;
        
        public ViewHolder(View parent) {
            nameText = (TextView) parent.findViewById(R.id.name);
            detailIcon = (ImageView) parent.findViewById(R.id.icon);
            caseGallery = (MyHorizontalScrollVeiw) parent.findViewById(R.id.adapter_view);
            timeText = (TextView) parent.findViewById(R.id.time);
            timeLayout= (LinearLayout)parent.findViewById(R.id.layout1);
        }

       
    }

	
	

	@Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each call builds a
        // new holder and attaches new listeners.
        View view = LayoutInflater.from(context).inflate(R.layout.studyrecord_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // These three views are not set by the ViewHolder constructor, so they are looked up here.
        holder.detailLayout = (LinearLayout) view.findViewById(R.id.detail);
        holder.timeText = (TextView) view.findViewById(R.id.time);
        holder.abstractText = (TextView) view.findViewById(R.id.abstract_text);
        if (holder.detailLayout != null) {
            ViewUtils.adjustView(holder.detailLayout, false);
        }
        //列表右侧图标的点击事件
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	// The detail page opens only for groups with no children, which matches the icon
            	// being visible only in that case.
            	if(studyGroups.get(groupPosition).ChildList.size()==0)
            	{
            		Intent intent = new Intent(context, HtmlWebViewActivity.class);
            		intent.putExtra("S_ID",studyGroups.get(groupPosition).S_ID);
            		context.startActivity(intent);
            	}
            }
        });

        //列表中间分隔线
        holder.dividerLayout = (LinearLayout)view.findViewById(R.id.divider_layout);
        view.setTag(holder);

        // The abstract is shown only when it is neither null nor empty; otherwise GONE removes its
        // space from the row.
        if (studyGroups.get(groupPosition).S_Abstract != null && !studyGroups.get(groupPosition).S_Abstract.equals(""))
        {
            holder.abstractText.setText(studyGroups.get(groupPosition).S_Abstract);
            holder.abstractText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.abstractText.setVisibility(View.GONE);
        }

        // The same text, built from the learning count and the formatted duration, is rebuilt in
        // the click listener below and passed on as the "time" extra.
        holder.timeText.setText("共学习" +studyGroups.get(groupPosition).Learning_Times+"次　"+"总时长："+ formatDuration(studyGroups.get(groupPosition).Total_Time));

            holder.timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	
                	Intent intent = new Intent(context, StudyTimeDetailsActivity.class);
                	intent.putExtra("S_ID",studyGroups.get(groupPosition).S_ID );
                	String time=studyGroups.get(groupPosition).Learning_Times;
                	String time_long=formatDuration(studyGroups.get(groupPosition).Total_Time);
                	intent.putExtra("time", "共学习"+time+"次，总时长："+time_long);
                	context.startActivity(intent);
                }
            });

        //设置名称
        holder.nameText.setText(studyGroups.get(groupPosition).S_Name);

        //设置图片
        if (studyGroups.get(groupPosition).CaseList.size() != 0)
        {
            // The shared caseAdapter field is replaced each time a group with cases is drawn, so
            // it refers to the adapter of the last row drawn.
            caseAdapter = new CaseGridAdapter(context, studyGroups.get(groupPosition).CaseList,"1","1");
            
            holder.caseGallery.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
    			
    			@Override
    			public void onCurrentImageChanged(int position, View imageView) {
    				
    			}
    		});

    		holder.caseGallery.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
    			@Override
    			public void onItemClick(View view, int position) {
    				

    				// Work_Type "0" marks a video case; other types are pictures, shown directly
    				// or fetched first, depending on PicCount.
    				if(studyGroups.get(groupPosition).CaseList.get(position).Work_Type.equals("0"))
    				{
    						queryVideoStatus(studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.substring(studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.indexOf("Data/")+5,studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.indexOf("/video")),studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.substring(studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.indexOf("http://")+7,studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.indexOf(":10032")));
    						// These are stored for the handler's code 2, which fires only after
    						// the status response arrives, so they are in place before the player
    						// is launched.
    						videoUrl=studyGroups.get(groupPosition).CaseList.get(position).OriginalPath;
    						studyId=studyGroups.get(groupPosition).S_ID;
    				} 
    				else
    				{
    					// A single picture needs no server call, so its one-entry URL and name
    					// arrays are built here and the pager opens at once.
    					if(studyGroups.get(groupPosition).CaseList.get(position).PicCount.equals("1"))
    					{
    						String[] image_urls = new String[1];
    						String[] image_name = new String[1];
    						for(int i=0;i<1;i++)
    						{
    							image_urls[i]="http://"+context.getSharedPreferences("user_info", context.MODE_PRIVATE).getString("ipconfig", null)+studyGroups.get(groupPosition).CaseList.get(position).OriginalPath.toString();
    							image_name[i]=studyGroups.get(groupPosition).CaseList.get(position).V_Name.toString();
    						}

    	        			Intent intent = new Intent(context, ImagePagerActivity.class);
    	        	   		intent.putExtra("newMain","1");
    	        	   		intent.putExtra("image_index", 0);
    	        	   		intent.putExtra("image_urls", image_urls);
    	        	   		intent.putExtra("image_name", image_name);
    	        	   		intent.putExtra("S_ID", studyGroups.get(groupPosition).S_ID);
    	        	   		context.startActivity(intent);
    					}
    					else
    					{
    						// The detail request is asynchronous, so videoName and studyId are set
    						// before its response reaches handler code 0, which reads them.
    						loadVideoDetail(studyGroups.get(groupPosition).CaseList.get(position).V_ID);
    						videoName=studyGroups.get(groupPosition).CaseList.get(position).V_Name.toString();
    						studyId=studyGroups.get(groupPosition).S_ID;
    					}
    				}
    			}
    		});

            holder.caseGallery.setAdapter(caseAdapter);
        }
        else
        {
            // Groups with no cases hide the gallery and get no item listeners.
            holder.caseGallery.setVisibility(View.GONE);
        }

        if (studyGroups.get(groupPosition).ChildList.size() == 0)
        {
            holder.detailIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.detailIcon.setVisibility(View.GONE);
        }

        //第一个不显示分隔线
        if (groupPosition == 0)
        {
            // The first row hides its divider so that lines appear only between rows.
            holder.dividerLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.dividerLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Returns the recycled view unchanged; because getChildrenCount returns 0, the list does
        // not ask for child views.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    //获取列表
    public List<skillList> getStudyGroups()
    {
        return studyGroups;
    }

    //更新列表数据
    public void updateGroups(List<skillList> StudyGroups, int refreshType)
    {
        if (refreshType == 0)
        {
            // Type 0 replaces the held reference with the caller's list; any other value appends
            // to the current list in place, which also changes the list the adapter was built
            // with.
            this.studyGroups = StudyGroups;
        }
        else
        {
            this.studyGroups.addAll(StudyGroups);
        }

        // Redraws the rows so the new or appended groups appear.
        this.notifyDataSetChanged();
    }
}
