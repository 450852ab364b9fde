/*
 * Shows the signed-in student's uploaded work as a paged, pull-to-refresh expandable list, and
 * lets the user delete works, change a work's skill and attach media to a work. Each server call
 * is a form POST through Ion to a URL built from the "ipPrefix" and "ipconfig" preferences, with
 * the "keS" preference as the key. Callbacks post a what-code to handler (0 list loaded, 2 delete
 * done, 3 skill changed), and its switch updates the adapter. Skill changes and media uploads
 * leave through other screens and come back through onNewIntent, so the target position and the
 * pending work are stored in fields before leaving. canLoad, isRefresh and pageNo are shared
 * between the pull callbacks and the list response.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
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
import com.selroto.model.WorkDataModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.Means.ReinforceExpandableListView;
import com.selroto.sbs.PicSelect.MainActivityPic;
import com.selroto.sbs.PicSelect.SelectActivity;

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
 * Acts as the listener for both the adapter and the list, so every callback below runs against
 * this activity's shared fields.
 */
public class MyWorkActivity extends Activity implements
		WorkListAdapter.DeleteClickListener,
		ReinforceExpandableListView.RefreshListener, WorkListAdapter.MediaPickListener {

	/**
	 * Next page to request: it starts at 1, onRefresh resets it to 1, and every successful list
	 * response increments it, even one with no works.
	 */
	int pageNo = 1;
	private ReinforceExpandableListView listView;
	/**
	 * Set to false when a pull gesture starts a load. It is set back to true when the list
	 * response (or its network error) arrives, so overlapping pulls are ignored until then.
	 */
	private boolean canLoad = true;
	/**
	 * Chooses how case 0 merges a response. When true (set by onRefresh), it uses refreshWorks
	 * mode 0 and re-enables load-more. When false (set by onLoadMore), it uses mode 1.
	 */
	private boolean isRefresh = true;
	private LinearLayout backButton, emptyView;
	private WorkListAdapter adapter;
	/**
	 * Holds the most recent list response that had at least one work; deleteWork also checks its
	 * ResponseState.
	 */
	private WorkDataModel workData = new WorkDataModel();
	private RelativeLayout loadingLayout;
	private LoadingDialog progressDialog;
	SharedPreferences prefs;
	private Handler handler;
	/**
	 * Work whose media is being picked. onPickMedia sets it and onActivityResult reads it, so it
	 * must be set before the picker returns.
	 */
	private WorkDataModel.Work_List pendingWork;

	/** 打开系统相册库，九宫格显示 */
	private void openPicker(int mimeTypeSet, int maxSelect) {
		int themeId = R.style.picture_default_style;
		PictureSelector.create(this)
				.openGallery(mimeTypeSet)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.theme(themeId)// 主题样式设置 具体参考 values/styles
				.maxSelectNum(maxSelect)// 最大图片选择数量
				.minSelectNum(1)// 最小选择数量
				.imageSpanCount(4)// 每行显示个数
				.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
				.previewImage(true)// 是否可预览图片
				.previewVideo(true)// 是否可预览视频
				.enablePreviewAudio(true) // 是否可播放音频
				.isCamera(true)// 是否显示拍照按钮
				.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
				.enableCrop(false)// 是否裁剪
				.compress(true)// 是否压缩
				.synOrAsy(true)//同步true或异步false 压缩 默认同步
				.glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
				.isGif(true)// 是否显示gif图片
				.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
				.circleDimmedLayer(false)// 是否圆形裁剪
				.showCropFrame(true)// 是否显示裁剪矩形边框
				.showCropGrid(true)// 是否显示裁剪矩形网格
				.openClickSound(false)// 是否开启点击声音
				.selectionMedia(null)// 是否传入已选图片
				.withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
				.minimumCompressSize(100)// 小于100kb的图片不压缩
				.forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code

	}

	// 删除作业
	private void deleteWork(String esIds) {
		progressDialog = LoadingDialog.createLoadingDialog(MyWorkActivity.this,
				"正在删除数据", true, false, null);
		prefs.contains("ipconfig");
		String cloudIp = prefs.getString("ipconfig", null);
		String ip = prefs.getString("ipPrefix", "http://");
		String url = ip + cloudIp + "/Handlers/AppDeleteStudentWorkHandler.ashx";
		Ion.with(this).load(url)
				.setTimeout(10 * 1000)
				.setBodyParameter("uniquID", prefs.getString("keS", ""))
				.setBodyParameter("es_id", esIds)
				.setBodyParameter("flag", "1")
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, final JsonObject jsonobj) {
						Log.i("delete", "" + jsonobj);
						if (e != null) {
							Toast.makeText(MyWorkActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {
							// The dialog is closed in both branches, so it never stays up after a
							// response or a network error.
							progressDialog.dismiss();
							// Responses without ResponseState are dropped once the dialog closes;
							// "-1" only shows the server's Reason.
							if (jsonobj.get("ResponseState") != null) {
								if (jsonobj.get("ResponseState").getAsString().equals("-1")) {
									Toast.makeText(MyWorkActivity.this, "" + jsonobj.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
								} else if (jsonobj.get("ResponseState").getAsString().equals("1")) {
									Message msg2 = new Message();
									if (workData.ResponseState.equals("1")) {
										msg2.what = 2;
										handler.sendMessage(msg2);
									}
									Toast.makeText(MyWorkActivity.this, "" + jsonobj.get("Reason").getAsString(), Toast.LENGTH_SHORT).show();
								} else if (jsonobj.get("ResponseState").getAsString().equals("-2")) {
									Message msg2 = new Message();
									msg2.what = 2;
									handler.sendMessage(msg2);
								}
							}
						}

					}
				});
	}

	/**
	 * Comma-joined ES_IDs built by the delete dialog; case 2 clears it after a delete completes.
	 */
	private String selectedIds = "";
	/**
	 * Adapter index of the work whose skill is being changed; click sets it from the clicked
	 * view's tag, and it is -1 until then.
	 */
	private int selectedPosition = -1;

	// 修改作业的技能
	private void updateWorkSkill(String newSkillID) {
		// Sends the new skill for the work at selectedPosition, so click must have run first. No
		// dialog or request starts once the activity is finishing or destroyed.
		if (!isActivityGone(MyWorkActivity.this)) {
		progressDialog = LoadingDialog.createLoadingDialog(this, "正在加载数据",
				true, false, null);
		prefs.contains("ipconfig");
		String cloudIp = prefs.getString("ipconfig", null);
		String ip = prefs.getString("ipPrefix", "http://");
		String url = ip + cloudIp
				+ "/Handlers/AppUpdStudentWorkSkillHandler.ashx";
		Ion.with(this).load(url)
				.setTimeout(10 * 1000)
				.setBodyParameter("uniquID", prefs.getString("keS", ""))
				.setBodyParameter("es_id", adapter.getWorks().get(selectedPosition).ES_ID)
				.setBodyParameter("S_ID", newSkillID)
				.setBodyParameter("flag", "1")
				.asJsonObject()
				.setCallback(new FutureCallback<JsonObject>() {

					@Override
					public void onCompleted(Exception e, final JsonObject jsonobj) {
						if (e != null) {
							Toast.makeText(MyWorkActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();
						} else {
							progressDialog.dismiss();
							// On "1", case 3 copies the new skill name from lastIntent; on "-1"
							// the Reason is shown; any other state only closes the dialog.
							if (jsonobj.get("ResponseState").getAsString().toString()
									.equals("1")) {
								Message msg2 = new Message();
								msg2.what = 3;
								handler.sendMessage(msg2);
							} else if (jsonobj.get("ResponseState").getAsString()
									.toString().equals("-1")) {
								Toast.makeText(
										MyWorkActivity.this,
										jsonobj.get("Reason").getAsString()
												.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						}

					}
				});
		}
	}

	/**
	 * Formats the current time as month-day hour:minute, which is shown as the list's last refresh
	 * time.
	 */
	private String getCurrentTime() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	// 获取作业列表
	private void loadWorkList() {
		// Requests page pageNo, 10 works per page, with empty name and date filters; it is skipped
		// for a gone activity.
		if (!isActivityGone(MyWorkActivity.this)) {
		progressDialog = LoadingDialog.createLoadingDialog(this, "正在加载数据",
				true, false, null);
		prefs.contains("ipconfig");
		String cloudIp = prefs.getString("ipconfig", null);
		String ip = prefs.getString("ipPrefix", "http://");
		String url = ip + cloudIp
				+ "/Handlers/AppFindStudentWorkPagedList.ashx";
		Ion.with(this)
				.load(url)
				.setTimeout(10 * 1000)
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
					public void onCompleted(Exception e, final JsonObject response) {
						if (e != null) {
							Toast.makeText(MyWorkActivity.this, "请检查网络状态", Toast.LENGTH_SHORT).show();
							// canLoad is restored on both error and success, so the next pull can
							// start another load.
							canLoad = true;
							progressDialog.dismiss();

						} else {
							canLoad = true;
							progressDialog.dismiss();
							// pageNo advances before the body is checked, so an empty page still
							// moves the counter on.
							pageNo++;
							Gson gson = new Gson();
							WorkDataModel info = gson.fromJson(response,
									WorkDataModel.class);
							// An empty Work_List leaves workData and the list unchanged and sends
							// no message.
							if (info.Work_List.size() != 0) {
								workData = gson.fromJson(response,
										WorkDataModel.class);
								Message msg = new Message();
								// Only state "1" updates the list, through case 0.
								// "permissionDenied" shows the Reason, and any other state sends
								// what 1, which the handler's switch ignores.
								if (workData.ResponseState.equals("1")) {
									msg.what = 0;
									handler.sendMessage(msg);
								} else if (workData.ResponseState
										.equals("permissionDenied")) {
									Toast.makeText(MyWorkActivity.this,
											workData.Reason, Toast.LENGTH_SHORT).show();
								} else {
									msg.what = 1;
									handler.sendMessage(msg);
								}
							}
						}

					}
				});
		}
	}

	private LinearLayout selectBar;
	private TextView cancelButton, deleteButton;

	private void initViews() {
		loadingLayout = findViewById(R.id.loadingLayout);
		ViewUtils.adjustView(loadingLayout, false);

		selectBar = findViewById(R.id.selectBar);
		deleteButton = findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog opens only when at least one work is selected.
				if (adapter.getSelectedItems().size() != 0) {
					showDeleteDialog();
				} else {
					Toast.makeText(MyWorkActivity.this, "你还没有选择作业哦", Toast.LENGTH_SHORT).show();
				}

			}
		});
		cancelButton = findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				adapter.setSelectMode(false);
				selectBar.setVisibility(View.GONE); // 隐藏批量管理栏
				adapter.notifyDataSetChanged();

			}
		});
		backButton = (LinearLayout) findViewById(R.id.backButton);
		emptyView = (LinearLayout) findViewById(R.id.emptyView);
		// The adapter starts with the initial model's list; later responses reach it through
		// refreshWorks in the handler.
		adapter = new WorkListAdapter(MyWorkActivity.this, workData.Work_List,this);
		listView = (ReinforceExpandableListView) findViewById(R.id.expandlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getCurrentTime());
		listView.setAdapterWork(adapter);
		listView.setEmptyView(emptyView);
		// A long press enters select mode only if some work has Read_Flag "0". Returning false
		// leaves the event unconsumed.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < adapter.getWorks().size(); i++) {
					if (adapter.getWorks().get(i).Read_Flag.equals("0")) {
						adapter.setSelectMode(true);
						adapter.notifyDataSetChanged();
						selectBar.setVisibility(View.VISIBLE); // 显示批量管理页面
						break;
					}
				}
				return false;
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so a tap never collapses a group; case 0
				// expands the groups instead.
				return true;
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Stops both pull indicators and stamps the current time. It runs right after a load is
	 * started, not when its response arrives.
	 */
	private void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String time = getCurrentTime();
		listView.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		// Ignored while a load is pending. Otherwise it waits 2000 ms, then requests page pageNo
		// without resetting it.
		if (canLoad) {
			canLoad = false;
			isRefresh = false;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GlobalSetting application = (GlobalSetting) getApplication();
					loadWorkList();
					finishRefresh();
				}
			}, 2000);
		}
	}

	/** 记录待上传的作业并打开媒体选择器 */
	@Override
	public void onPickMedia(int mediaType, int mediaCount, WorkDataModel.Work_List work, int position) {
		// Stored so onActivityResult can pass this work's fields and index to MainActivityPic
		// after the picker returns.
		pendingWork = work;
		workPosition = position;
		openPicker(mediaType, mediaCount);
	}

	/** 打开选择页面，返回后修改该作业的技能 */
	@Override
	public void click(View v) {
		Log.i("v", "click: ");
		// The clicked view's tag must hold the work's adapter index as an Integer. A chosen skill
		// is handled in onNewIntent when that intent carries Work_S_Name.
		selectedPosition = (int) v.getTag();
		Intent intent = new Intent(MyWorkActivity.this, SelectActivity.class);
		intent.putExtra("activity", "1");
		startActivity(intent);
	}
	
	/**
	 * Adapter index of pendingWork, sent as "work_position", the same key onNewIntent reads back.
	 */
	private int workPosition = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 with result 300 only shows a toast asking for the correct QR code.
		if (requestCode == 0) {
			if (resultCode == 300) {
				Toast.makeText(MyWorkActivity.this, "请扫描正确的二维码",
						Toast.LENGTH_SHORT).show();
			}
		}
        /*获取选择器返回的多个媒体*/
        if (resultCode == RESULT_OK) {
            // Forwards the picker's "extra_result_media" and pendingWork's identifiers to
            // MainActivityPic; the video limits are added only when the work has them.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                Intent intentToPic = new Intent(this, MainActivityPic.class);
                intentToPic.putExtra("ES_ID_Work", pendingWork.ES_ID);
                intentToPic.putExtra("S_Name", pendingWork.S_Name);
                intentToPic.putExtra("S_ID", pendingWork.S_ID);
                intentToPic.putExtra("ST_Name", pendingWork.ST_Name);
                intentToPic.putExtra("extra_result_media", (Serializable) data.getExtras().get("extra_result_media"));
                String VideoTimeLimit = pendingWork.VideoTimeLimit;
                if (VideoTimeLimit != null) {
                    intentToPic.putExtra("VideoTimeLimit",VideoTimeLimit);
                }
                String VideoSizeLimit = pendingWork.VideoSizeLimit;
                if (VideoSizeLimit != null) {
                    intentToPic.putExtra("VideoSizeLimit",VideoSizeLimit);
                }
                intentToPic.putExtra("work_position",workPosition);

                // 图片、视频、音频选择结果回调
                startActivity(intentToPic);
            }
        }
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_myworklist);
		// prefs must be set before loadWorkList, which reads the URL parts and key from it.
		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		@SuppressLint("HandlerLeak")
		final Handler getdataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs on the main thread; each request callback routes its list change through
				// this switch.
				switch (msg.what) {
					case 0:
						if (isRefresh) {
							listView.setPullLoadEnable(true);
							adapter.refreshWorks(workData.Work_List, 0);
						} else {
							adapter.refreshWorks(workData.Work_List, 1);
						}
						// Turns load-more off once the adapter holds as many works as totalCount,
						// which must parse as an int; for example, totalCount "25" stops loads
						// when 25 works are shown.
						if (adapter.getWorks() != null && adapter.getWorks().size() != 0 && adapter.getWorks().size() == Integer.parseInt(workData.totalCount)) {
							listView.setPullLoadEnable(false);
						}
						// Expands every group, since group clicks are consumed and cannot expand
						// them.
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							listView.expandGroup(i);
						}
						break;
					case 2:
						// Removes each work whose ES_ID matches a selected item's "es_id", then
						// clears the selection, hides the batch bar and leaves select mode.
						for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
							for (int j = 0; j < adapter.getWorks().size(); j++) {

								if (adapter.getSelectedItems().get(i).get("es_id")
										.equals(
												adapter.getWorks().get(j).ES_ID)) {
									Log.i("info.Work_List333", "" + j);
									adapter.getWorks().remove(j);
								}
							}

						}
						Log.i("info.Work_List132", "" + workData.Work_List);
						List<Map<String, String>> itemsToRemove = adapter
								.getSelectedItems();
						itemsToRemove.clear();
						adapter.setSelectedItems(itemsToRemove);
						selectBar.setVisibility(View.GONE);
						adapter.setSelectMode(false);
						adapter.refreshWorks(adapter.getWorks(), 0);
						selectedIds = "";
						break;
					case 3:
						// Takes the new name from lastIntent, which onNewIntent set before it
						// started updateWorkSkill.
						if (selectedPosition != -1) {
							adapter.getWorks().get(selectedPosition).S_Name = lastIntent
									.getStringExtra("Work_S_Name");
						}
						adapter.refreshWorks(adapter.getWorks(), 0);
						break;
					default:
						break;
				}
			}
		};
		// handler is assigned before loadWorkList. Its messages are handled on the main looper
		// only after onCreate returns, so the views from initViews already exist by then.
		handler = getdataHandler;
		loadWorkList();
		initViews();
	}

	/**
	 * Last intent delivered to onNewIntent; case 3 reads Work_S_Name from it.
	 */
	private Intent lastIntent; // 存储意图

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		lastIntent = intent;
		// An intent carrying Work_S_Name is a skill choice: its S_ID is saved on the server for
		// the work at selectedPosition.
		if (intent.getStringExtra("Work_S_Name") != null) {
			updateWorkSkill(intent.getStringExtra("S_ID"));
		}
        // Appends each entry of the Resource_List JSON array to the adapter's work at
        // "work_position" (default 0). The name may arrive as "OriginalName" or "originalName". A JSONException
        // stops at the failing entry; earlier entries stay, and the list is still refreshed.
        if (intent.getStringExtra("ES_ID_Work") != null) {
            try {
	            JSONArray jsonA = new JSONArray(intent.getStringExtra("Resource_List"));
		        for (int s = 0; s < jsonA.length(); s++) {
			        WorkDataModel.Resource_List resourceModel = new WorkDataModel.Resource_List();
			        JSONObject jsonO = (JSONObject) jsonA.get(s);
                    resourceModel.uuid = jsonO.getString("uuid");
		            if (jsonO.has("OriginalName")) {
			            resourceModel.OriginalName = jsonO.getString("OriginalName");
		            } else if (jsonO.has("originalName")) {
			            resourceModel.OriginalName = jsonO.getString("originalName");
		            }
                    resourceModel.CoverImage = jsonO.getString("CoverImage");
                    resourceModel.OriginalPath = jsonO.getString("OriginalPath");
		                adapter.getWorks().get(intent.getIntExtra("work_position", 0)).Resource_List.add(resourceModel);
	            }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.refreshWorks(adapter.getWorks(), 0);

        }

	}

	@Override
	public void onRefresh() {
		// Uses the same guard and delay as onLoadMore, but resets pageNo to 1 inside the delayed
		// task so the first page is requested again.
		if (canLoad) {
			canLoad = false;
			isRefresh = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					GlobalSetting application = (GlobalSetting) getApplication();
					pageNo = 1;
					loadWorkList();
					finishRefresh();
				}
			}, 2000);
		}
	}

	/**
	 * Confirms before deleting. The negative button carries the confirm label and runs the delete;
	 * the positive one only closes the dialog.
	 */
	public void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setCancelable(false);
		builder.setTitle("提示");
		builder.setMessage("确定删除已上传作业?");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectedIds = "";
				// Collects the ES_IDs of selected items that still match a work in the list.
				for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
					for (int j = 0; j < adapter.getWorks().size(); j++) {

						if (adapter.getSelectedItems().get(i).get("es_id")
								.equals(
										adapter.getWorks().get(j).ES_ID)) {
							selectedIds = selectedIds
									+ adapter.getWorks().get(j).ES_ID + ",";
						}
					}

				}
				// Drops the trailing comma; for example, "12,15," becomes "12,15".
				int flag = selectedIds.lastIndexOf(",");
				selectedIds = selectedIds.substring(0, flag);
				deleteWork(selectedIds);
			}
		});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}


	/**
	 * 判断Activity是否已结束或已销毁
	 *
	 * @param mActivity mActivity
	 * @return true:已销毁
	 */
	public boolean isActivityGone(Activity mActivity) {
		// isDestroyed exists only from API 17, so on older devices the check relies on isFinishing
		// alone.
		return mActivity == null || mActivity.isFinishing()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& mActivity.isDestroyed());
	}

}
