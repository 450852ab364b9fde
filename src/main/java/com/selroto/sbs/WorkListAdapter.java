/*
 * Binds a list of student work submissions to an expandable list that shows group rows only, each
 * with a title, time, grading state, an optional selection toggle and a horizontal gallery of
 * attached media. Gallery taps either ask the hosting context (cast to MediaPickListener) for more
 * media, open an image pager, or check a video and load its comment list before opening a video
 * page. Long presses confirm and delete an attachment. Requests go through Ion to URLs built from
 * the "user_info" preferences, and some callbacks post to a Handler that starts the activities.
 * The works list and selectedItems are shared with callers by reference through getters and
 * setters, and deletes change works by position.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.koushikdutta.async.future.FutureCallback;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroto.model.VideoDanMuModel;
import com.selroto.model.VideoDetailModel;
import com.selroto.model.WorkDataModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.photoview.image.ImagePagerActivity;
import com.selroto.sbs.Means.HorizontalScroll.MyHorizontalScrollVeiw;
import com.selroto.sbs.Means.HorizontalScroll.CaseGridAdapter;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Tool.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that taps on each row's delete button can be forwarded to
 * DeleteClickListener.
 */
public class WorkListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Receives delete-button taps. The tapped view carries its group position as an Integer tag.
	 */
	private WorkListAdapter.DeleteClickListener clickListener;
	private List<WorkDataModel.Work_List> works;
	private Context context;
	/**
	 * Rebuilt on every getGroupView call that has media, so this field holds only the most
	 * recently bound row's adapter.
	 */
	private CaseGridAdapter imageAdapter;
	/**
	 * Sent as every entry of the image_name extra. It is not reassigned inside this class.
	 */
	String imageName = "";
	String emptyText="";
	boolean selectMode = false;
	/**
	 * Each entry maps "position" to the group index as a string and "es_id" to that work's ES_ID.
	 */
	private List<Map<String,String>> selectedItems = new ArrayList<>();
	private String videoUrl = "";
	/**
	 * Set to false when a click removes an entry, so the empty-list branch of that same click does
	 * not re-add the row. It is reset to true at the end of each click.
	 */
	private boolean ignoreNextClick = true;
	private LoadingDialog loadingDialog;
	/**
	 * Read by the handler's case 0. It must be set before a what=0 message is sent.
	 */
	private VideoDetailModel videoDetail;
	private String ipPrefix = "http://";
	/**
	 * Runs on the thread that built the adapter. what=0 opens the image pager from videoDetail,
	 * and what=2 opens the video page with videoUrl and the parsed comments.
	 */
	private Handler handler;
	Gson gson = new Gson();
	SharedPreferences prefs;
    private VideoDanMuModel danMuModel;
	private String currentSubmitId;
	/**
	 * Supplies V_Upload_Url, from which checkVideoState derives its query URL.
	 */
	private GlobalSetting globalSetting;
	private MediaPickListener pickListener;
	/**
	 * The context must implement MediaPickListener and its application must be a GlobalSetting,
	 * otherwise the casts at the end of the constructor throw ClassCastException.
	 */
	@SuppressLint("HandlerLeak")
	public WorkListAdapter(final Context context, List<WorkDataModel.Work_List> works, WorkListAdapter.DeleteClickListener clickListener) {
		PictureMimeType.ofAll();
		this.context = context;
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// Read once here, so a later change to the preference does not reach ipPrefix until a new
		// adapter is built.
		ipPrefix = prefs.getString("ipPrefix","http://");
		this.works = works;
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what){
					case 0:
						String urls[] = new String[videoDetail.Resource_List.size()] ;
						String[] names = new String[videoDetail.Resource_List.size()];
						for(int i=0;i<videoDetail.Resource_List.size();i++){
							if(i<videoDetail.Resource_List.size()){
								urls[i] = ipPrefix+context.getSharedPreferences("user_info", Context.MODE_PRIVATE).
										getString("ipconfig",null)+
										videoDetail.Resource_List.get(i).OriginalPath;
								names[i] = imageName;
							}else{
								urls[i] = "";
							}
						}
						Intent intent = new Intent(context, ImagePagerActivity.class);
						intent.putExtra("newMain","1");
						intent.putExtra("image_index", 0);
						intent.putExtra("image_urls", urls);
						intent.putExtra("image_name",names);
						context.startActivity(intent);
						break;
					case 2:
						Intent intent2 = new Intent(context, Practice_VideoPageNew.class);
						intent2.putExtra("video_url",videoUrl);
						// Serializes the comment list to a JSON string extra. This relies on
						// loadDanMu having set danMuModel before sending what=2.
						intent2.putExtra("danMu", gson.toJson(danMuModel.CommentList));
						context.startActivity(intent2);
						break;
				}
			}
		};
		this.clickListener = clickListener;
		globalSetting = (GlobalSetting)context.getApplicationContext();
		pickListener = (MediaPickListener)context;
	}

	/**
	 * 删除作业
	 */
	private void deleteWork(String es_id,int position){
		// The dialog is kept in the shared loadingDialog field, and the callback dismisses it on
		// both failure and response.
		loadingDialog = LoadingDialog.createLoadingDialog(context, "\u6b63\u5728\u5220\u9664\u6570\u636e", true, false, null);
		prefs.contains("ipconfig");
		String ipconfig = prefs.getString("ipconfig", null);
		// The URL is the preference prefix + ipconfig + handler path. The stored "keS" value is
		// sent as uniquID and flag is "1".
		String currentUrl = prefs.getString("ipPrefix","http://")+ipconfig+"/Handlers/AppDeleteStudentWorkHandler.ashx";
		Ion.with(context).load(currentUrl).setTimeout(10000).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("es_id",es_id).setBodyParameter("flag","1").asJsonObject().setCallback(new FutureCallback<JsonObject>(){
			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				Log.i("delete",""+jsonObject);
				// On a request error the method toasts and returns before jsonObject is read.
				if(e!=null){
					Toast.makeText(context,"\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001",Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
					return;
				}
				loadingDialog.dismiss();
				// Only ResponseState "1" removes the group at the captured position, and "-1"
				// shows the server's Reason. Any other value, or a missing ResponseState, changes
				// nothing.
				if(jsonObject.get("ResponseState")!=null){
					if (jsonObject.get("ResponseState").getAsString().equals("-1")) {
						Toast.makeText(context, jsonObject.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
					}else if (jsonObject.get("ResponseState").getAsString().equals("1")) {
						works.remove(position);
						WorkListAdapter.this.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * 删除单个附件
	 */
	private void deleteAttachment(final String es_id,String uuid,final int position, final int position2){
		// No dialog is created here. The callback dismisses whatever dialog is still in the
		// loadingDialog field.
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		prefs.contains("ipconfig");
		String ipconfig = prefs.getString("ipconfig", null);
		String currentUrl = prefs.getString("ipPrefix","http://")+ipconfig+"/Handlers/AppDeleteStudentExamAttachHandler.ashx";
		Ion.with(context).load(currentUrl).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("ES_ID",es_id).setBodyParameter("uuid",uuid).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				if(loadingDialog!=null)
					loadingDialog.dismiss();
				if(e!=null){
					return;
				}
				if (jsonObject.get("ResponseState") != null) {
					if (jsonObject.get("ResponseState").getAsString().equals("1")) {
						// Removes from the real works list, not from the gallery copy. If that was
						// the last resource, the whole work is deleted through deleteWork, which
						// opens its own dialog.
						works.get(position).Resource_List.remove(position2);
						if(works.get(position).Resource_List.size()==0){
							deleteWork(works.get(position).ES_ID,position);
						}else{
							notifyDataSetChanged();
						}
					}
				}
			}
        });
	}
	
	/*获取视频弹幕列表并打开视频*/
	private void loadDanMu(String es_id){
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs.contains("ipconfig");
        String ipconfig = prefs.getString("ipconfig", null);
        String currentUrl = prefs.getString("ipPrefix","http://")+ipconfig+"/Handlers/AppFindStudentWorkCommentList.ashx";
        // V_ID is sent empty and dotStartTime as "0".
        Ion.with(context).load(currentUrl).setBodyParameter("uniquID", prefs.getString("keS", "")).setBodyParameter("ES_ID",es_id).setBodyParameter("V_ID","").setBodyParameter("V_ID","").
                setBodyParameter("dotStartTime","0").asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject jsonObject) {
                if(loadingDialog!=null)
                    loadingDialog.dismiss();
                // On a request error no message is sent, so the video page does not open.
                if(e!=null){
                    return;
                }
                Gson gson = new Gson();
                // Replaces danMuModel, and what=2 is sent whatever ResponseState is, so the page
                // opens with whatever CommentList parsed.
                danMuModel = gson.fromJson(jsonObject, VideoDanMuModel.class);
                if(danMuModel.ResponseState!=null)
                    if(danMuModel.ResponseState.equals("1")){
                    }
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        });
    }
	private void checkVideoState(String file_uuid, final String host, final String es_id){
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// This dialog stays open when the video is ready, because loadDanMu's callback is what
		// dismisses it.
		loadingDialog = LoadingDialog.createLoadingDialog(context,"\u6b63\u5728\u52a0\u8f7d\u6570\u636e",true,false,null);
		prefs.contains("ipconfig");
		prefs.getString("ipconfig", null);
		prefs.getString("ipPrefix","http://");
		// Derives the query URL by replacing each "upload" in the configured upload URL with
		// "videoinfo". For example, ".../upload" becomes ".../videoinfo".
		String currentUrl = globalSetting.getConfig().V_Upload_Url.replaceAll("upload","videoinfo");
		Ion.with(context).load(currentUrl).setBodyParameter("file_uuid",file_uuid).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
			@Override
			public void onCompleted(Exception e, JsonObject jsonObject) {
				if(e!=null){
					loadingDialog.dismiss();
					return;
				}
				// result "1" means info came back. trans_state is compared through toString(), so
				// a JSON number 2 matches "2" but a JSON string would render with quotes.
				if(jsonObject.get("result").getAsString().equals("1")){
					if(jsonObject.getAsJsonObject("msg").get("trans_state").toString().equals("2")){
						loadDanMu(es_id);
					}else {
						if(loadingDialog!=null)
							loadingDialog.dismiss();
						Toast.makeText(context,"\u89c6\u9891\u6b63\u5728\u5904\u7406\u4e2d... \u7a0d\u540e\u4e0e\u4f60\u76f8\u89c1",Toast.LENGTH_SHORT).show();
					}
				}else{
					if(loadingDialog!=null)
						loadingDialog.dismiss();
					// Shows the JSON text of msg, which includes quotes when msg is a string.
					Toast.makeText(context,jsonObject.get("msg").toString(),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * The view passed is the delete ImageView, whose tag is the Integer group position.
	 */
	public interface DeleteClickListener {
		void click(View v);
	}
	/**
	 * type is a PictureMimeType value, and remainCount is how many more items may be picked for
	 * that work.
	 */
	public interface MediaPickListener {
	    public void onPickMedia(int type,int remainCount,WorkDataModel.Work_List work,int groupPosition);
	}
	/**
	 * Stores the caller's list by reference, so selection toggles in the rows modify that same
	 * list.
	 */
	public void setSelectedItems(List<Map<String, String>> selectedItems) {
		this.selectedItems = selectedItems;
	}

	/**
	 * Takes effect on the next getGroupView call, so a notifyDataSetChanged call is needed to
	 * redraw.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	/**
	 * mode 0 replaces the list with the caller's own list object. Any other value appends
	 * to the current list, which may be a list a caller still holds.
	 */
	public void refreshWorks(List<WorkDataModel.Work_List> works,int mode){
		if(mode == 0)
		   this.works = works;
		else
			this.works.addAll(works);
		notifyDataSetChanged();
	}
	/**
	 * Groups have no children because getChildrenCount returns 0, so these child methods only
	 * return placeholders.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return getCombinedChildId(groupPosition, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return works.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return works.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids equal positions, so with hasStableIds true an id follows the row index rather than
		// the item.
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final WorkListAdapter.GroupViewHolder holder;
		// Only on inflation does this block find views, attach the delete listener and adjust the
		// title layout. Recycled views reuse the holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_work_list_new, parent, false);
			holder = new WorkListAdapter.GroupViewHolder(convertView);
			holder.titleLayout = (LinearLayout)convertView.findViewById(R.id.title_layout);
			holder.timeText = (TextView)convertView.findViewById(R.id.time);
			holder.scoreText = (TextView)convertView.findViewById(R.id.score_text);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.check_icon);
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.delete);
			holder.deleteButton.setOnClickListener(WorkListAdapter.this);
			if (holder.titleLayout!= null) {
				ViewUtils.adjustView(holder.titleLayout, false);
			}
			convertView.setTag(holder);
		} else {
			holder = (WorkListAdapter.GroupViewHolder) convertView.getTag();
		}
		// The tag is refreshed on every bind so that a recycled delete button reports its current
		// position.
		holder.deleteButton.setTag(groupPosition);
		//设置标题
		holder.titleText.setText(works.get(groupPosition).S_Name);
		holder.timeText.setText(works.get(groupPosition).CreateTime);
		// The divider is hidden only above the first row.
		if(groupPosition!=0)
			holder.dividerLayout.setVisibility(View.VISIBLE);
		else
			holder.dividerLayout.setVisibility(View.GONE);
		// Read_Flag "0" marks an ungraded work, which shows the delete button and hides the score
		// and check icon. Any other value is treated as graded.
		if(works.get(groupPosition).Read_Flag.equals("0")){
			holder.actionText.setText("\u6682\u672a\u8bc4\u5206");
			holder.scoreText.setVisibility(View.GONE);
			holder.checkIcon.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.actionText.setTextColor(context.getResources().getColor(R.color.iron_gray));
		}else{
			holder.scoreText.setVisibility(View.GONE);
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.actionText.setText("\u67e5\u770b\u6210\u7ee9\u660e\u7ec6");
			holder.actionText.setTextColor(context.getResources().getColor(R.color.red));
			holder.scoreText.setText(works.get(groupPosition).Work_Score);
			holder.scoreText.setTextColor(context.getResources().getColor(R.color.orange));
			holder.deleteButton.setVisibility(View.GONE);
		}
		// The tap only acts when Read_Flag is "1", opening ScoreViewActivity for this ES_ID.
		holder.actionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(works.get(groupPosition).Read_Flag.equals("1")){
					Intent intent = new Intent(context, ScoreViewActivity.class);
					intent.putExtra("ES_ID",works.get(groupPosition).ES_ID);
					context.startActivity(intent);
				}
			}
		});
		holder.selectButton.setTag(groupPosition);
		// Selection UI appears only in select mode for ungraded rows. When selectedItems is empty
		// the loop does not run and the unselected background stays.
		if(selectMode && works.get(groupPosition).Read_Flag.equals("0")){
			holder.selectButton.setBackgroundResource(R.drawable.game_select);
			for(int i = 0 ; i< selectedItems.size() ; i++){
				if((groupPosition+"").equals( selectedItems.get(i).get("position") )){
					holder.selectButton.setBackgroundResource(R.drawable.game_selected);
					break;
				}else if(i ==  selectedItems.size()-1){
					holder.selectButton.setBackgroundResource(R.drawable.game_select);
				}
			}
			holder.selectLayout.setVisibility(View.VISIBLE);
		}else{
			holder.selectLayout.setVisibility(View.GONE);
		}
		// The loop removes a matching entry, or adds one on reaching the last entry without a
		// match. For example, with positions "1" and "3", tapping row 3 removes it, while tapping
		// row 2 adds "2".
		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i = 0 ; i< selectedItems.size() ; i++){
					if((selectedItems.get(i).get("position") ).equals( groupPosition+"" )){
						holder.selectButton.setBackgroundResource(R.drawable.game_select);
						selectedItems.remove(i);
						ignoreNextClick = false;
						break;
					}else if(i ==  selectedItems.size()-1 && !((selectedItems.get(i).get("position")).equals( groupPosition+"" )) ){
						Map<String,String> item = new HashMap<>();
						item.put("position",groupPosition+"");
						item.put("es_id",works.get(groupPosition).ES_ID);
						selectedItems.add(item);
						holder.selectButton.setBackgroundResource(R.drawable.game_selected);
						break;
					}
				}
				// Handles the empty list, which the loop skips. For example, with only "0"
				// selected, tapping row 0 removes it and clears ignoreNextClick, so the row is not
				// re-added here.
				if(selectedItems.size() ==0 && ignoreNextClick){
						Map<String,String> item = new HashMap<>();
						item.put("position",groupPosition+"");
						item.put("es_id",works.get(groupPosition).ES_ID);
						selectedItems.add(item);
						holder.selectButton.setBackgroundResource(R.drawable.game_selected);
				}
				ignoreNextClick = true;
			}
		});
		// 复制列表，追加的空项不影响原数据
		List<WorkDataModel.Work_List> temp_works = (List<WorkDataModel.Work_List>) AppUtils.deepCopy(works);
		if(temp_works.get(groupPosition).Resource_List.size()==0){
			holder.imageGallery.setVisibility(View.GONE);
		}else{
			holder.imageGallery.setVisibility(View.VISIBLE);
			// 未评分时追加空项作为添加入口
			if(temp_works.get(groupPosition).Work_Type.equals("0")){
				if(temp_works.get(groupPosition).Resource_List.size()<9){
					if(temp_works.get(groupPosition).Read_Flag.equals("0"))
						temp_works.get(groupPosition).Resource_List.add(null);
				}
			}else{
				if(temp_works.get(groupPosition).Resource_List.size()<12){
					if(temp_works.get(groupPosition).Read_Flag.equals("0"))
						temp_works.get(groupPosition).Resource_List.add(null);
				}

			}

			Log.i("ExpandAdapter","getGroupView: "+groupPosition);
			imageAdapter = new CaseGridAdapter(context,temp_works.get(groupPosition).Resource_List,"1","1",temp_works.get(groupPosition).Work_Type);
			holder.imageGallery.setOnCurrentImageChangeListener(new MyHorizontalScrollVeiw.OnCurrentImageChangeListener() {
				@Override
				public void onCurrentImageChanged(int location, View view) {

				}
			});
			// Positions index the gallery copy, but lookups use the real works list, so a position
			// past its last index is the add tile.
			holder.imageGallery.setOnItemClickListener(new MyHorizontalScrollVeiw.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					if(works.get(groupPosition).Work_Type.equals("0")){
						// For example, with 2 videos the tile sits at position 2, and 2 > 1 asks
						// for one more video.
						if(position>(works.get(groupPosition).Resource_List.size()-1)){
							pickListener.onPickMedia(PictureMimeType.ofVideo(), 1,works.get(groupPosition),groupPosition);
						}else{
							if(works.get(groupPosition).Resource_List.get(position).OriginalPath.contains(ipPrefix)){
								String host = works.get(groupPosition).Resource_List.get(position).OriginalPath.indexOf(":1003")!=-1 ? works.get(groupPosition).Resource_List.get(position).OriginalPath.substring(works.get(groupPosition).Resource_List.get(position).OriginalPath.indexOf("http://")+7,works.get(groupPosition).Resource_List.get(position).OriginalPath.indexOf(":1003")) : "";
								if(works.get(groupPosition).Resource_List.get(position).OriginalPath.indexOf(":1003")==-1){
									loadDanMu(works.get(groupPosition).ES_ID);
								}else{
									checkVideoState(works.get(groupPosition).Resource_List.get(position).uuid,host,works.get(groupPosition).ES_ID);
								}

								// Assigned synchronously before any callback fires, so handler
								// case 2 sees this URL.
								videoUrl = works.get(groupPosition).Resource_List.get(position).OriginalPath;
								currentSubmitId = works.get(groupPosition).S_ID;
							}else if(works.get(groupPosition).Resource_List.get(position).OriginalPath.contains("https://")){
								videoUrl = works.get(groupPosition).Resource_List.get(position).OriginalPath;
                                loadingDialog = LoadingDialog.createLoadingDialog(context, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e", true, false, null);
								loadDanMu(works.get(groupPosition).ES_ID);
							}else{
								Toast.makeText(context,"\u89c6\u9891\u65e0\u6cd5\u6253\u5f00",Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						//预览和上传图片
						if(position<=(works.get(groupPosition).Resource_List.size()-1)){
							if(works.get(groupPosition).Resource_List.get(position) !=null){
								// Counts the non-null resources to size the URL and name arrays.
								int count = 0;
								for(int i = 0 ; i < works.get(groupPosition).Resource_List.size() ;i ++){
									if(works.get(groupPosition).Resource_List.get(i)!=null){
										count++;
									}
								}
								final String urls[] = new String[count];
								String names[] = new String[count];

								if(works.get(groupPosition).Resource_List.size()!=0)
										for(int i=0;i<works.get(groupPosition).Resource_List.size();i++){
											if(works.get(groupPosition).Resource_List.get(i)!=null){
												if(i<works.get(groupPosition).Resource_List.size()){
													// Uses the same ipPrefix + ipconfig + OriginalPath
													// pattern as handler case 0.
													urls[i] = ipPrefix+context.getSharedPreferences("user_info", Context.MODE_PRIVATE).
															getString("ipconfig",null)+
															works.get(groupPosition).Resource_List.get(i).OriginalPath;
													names[i] = imageName;
												}else{
													urls[i] = "";
												}
											}
										}
								Intent intent = new Intent(context, ImagePagerActivity.class);
								intent.putExtra("newMain","1");
								// The pager opens at the tapped index.
								intent.putExtra("image_index", position);
								intent.putExtra("image_urls", urls);
								intent.putExtra("image_name",names);
								context.startActivity(intent);
							}else{
								// Allows 12 minus the current count. For example, 5 images allow 7
								// more.
								pickListener.onPickMedia(PictureMimeType.ofImage(), 12-works.get(groupPosition).Resource_List.size(),works.get(groupPosition),groupPosition);
							}
						}else{
							pickListener.onPickMedia(PictureMimeType.ofImage(), 12-works.get(groupPosition).Resource_List.size(),works.get(groupPosition),groupPosition);
						}
					}
				}
			});
			holder.imageGallery.setOnLongClickListener(new MyHorizontalScrollVeiw.OnImageItemLongClickListener() {
				@Override
				public void onImageItemLongClick(View view, final int position) {
					// Long press acts only on real items of ungraded works. The negative button
					// runs the delete and the positive one just closes the dialog.
					if(position<=(works.get(groupPosition).Resource_List.size()-1)){
						if(works.get(groupPosition).Read_Flag.equals("0")){
							AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
							builder.setCancelable(false);
							builder.setTitle("\u63d0\u793a");
							builder.setMessage("\u786e\u5b9a\u5220\u9664\u5df2\u4e0a\u4f20\u4f5c\u4e1a?");
							builder.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								// groupPosition and position are the values captured when the
								// dialog was shown.
								deleteAttachment(works.get(groupPosition).ES_ID,works.get(groupPosition).Resource_List.get(position).uuid,groupPosition, position);
								}
							});
							builder.setPositiveButton("\u53d6\u6d88",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									dialogInterface.dismiss();
								}
							});

							builder.create().show();
						}
					}
				}
			});
			// The adapter is attached after all gallery listeners are set.
			holder.imageGallery.setAdapter(imageAdapter);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.delete:
				clickListener.click(view);
				break;
		}
	}
	/**
	 * The constructor finds most views. titleLayout, timeText, scoreText, checkIcon and
	 * deleteButton are assigned by getGroupView after construction.
	 */
	private class GroupViewHolder {
		private LinearLayout titleLayout;
		private LinearLayout selectLayout;
		private ImageView selectButton;
		private TextView titleText;
		private MyHorizontalScrollVeiw imageGallery;
		private TextView timeText;
		private LinearLayout dividerLayout;
		private TextView actionText;
		private TextView scoreText;
		private ImageView checkIcon;
		private ImageView deleteButton;
		public GroupViewHolder(View itemView) {
			titleText = (TextView)itemView.findViewById(R.id.title);
			selectButton = (ImageView)itemView.findViewById(R.id.select_button);
			selectLayout = (LinearLayout)itemView.findViewById(R.id.select_layout);
			imageGallery = (MyHorizontalScrollVeiw)itemView.findViewById(R.id.image_gallery);
			timeText = (TextView)itemView.findViewById(R.id.time);
			dividerLayout = (LinearLayout)itemView.findViewById(R.id.divide_layout);
			LinearLayout actionLayout = (LinearLayout)itemView.findViewById(R.id.action_layout);
			actionText = (TextView)itemView.findViewById(R.id.action);
		}
	}
	/**
	 * Returns the live list, so deletions made by this adapter are visible to the caller.
	 */
	public List<WorkDataModel.Work_List> getWorks() {
		return works;
	}
	public List<Map<String, String>> getSelectedItems() {
		return selectedItems;
	}
}
