/*
 * Collects pictures and videos in a grid and checks each video against the chosen skill's time and
 * size limits. It then uploads the media one at a time, and each reply's callback starts the next
 * upload. The medias list is the queue: uploadNext always sends element 0 and removes it only
 * after a successful reply, so a failure leaves the unsent items in place and a later tap on
 * upload resumes from there. Each accepted resource is appended to resourceList, and newWorks lets
 * later uploads join a work created by an earlier reply. When the queue is empty, returnResources
 * sends resourceList back to the screen chosen from the current intent's extras.
 */
package com.selroto.sbs.PicSelect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obs.services.model.PartEtag;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.vod.client.ObsConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.client.VodConfig;
import com.huawei.upload.vod.service.ObsService;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroto.model.HuaWeiVideoBaseInfoModel;
import com.selroto.model.LoginModel;
import com.selroto.model.UploadImgResultModel;
import com.selroto.photoview.image.GlobalSetting;
import com.selroto.sbs.Means.LoadingDialog;
import com.selroto.sbs.MyCheckActivity;
import com.selroto.sbs.MyWorkActivity;
import com.selroto.sbs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Upload screen: shows the chosen media, checks the skill's video limits, uploads each file (pictures
 * to V_Pictrue_Url, other media to V_Upload_Url or, on the cloud route, through VodClient) for the work,
 * exam or skill it was opened for, and hands the uploaded resources back to MyWorkActivity /
 * MyCheckActivity under "Resource_List".
 */
public class MainActivityPic extends Activity {

    /**
     * Cap on the grid; the picker is only asked for the room that is left under it.
     */
    private static final int MAX_MEDIA = 12;

    /**
     * This list is both the upload queue and what the grid shows; the adapter is notified after
     * each change, and uploadNext always sends element 0.
     */
    private List<LocalMedia> medias = new ArrayList<>();
    private GridImageAdapter adapter;
    private TextView skillName;
    private LoadingDialog loadingDialog;
    /**
     * sId stays null until a skill arrives, and upload refuses to start without it; the two limits
     * are raw strings that limitOf turns into numbers.
     */
    private String sId, videoTimeLimit, videoSizeLimit;
    /** A new work's ES_ID from the first upload of its kind, by upload address. */
    private Map<String, String> newWorks = new HashMap<>();
    /**
     * Sent back as Resource_List; each entry holds uuid, OriginalName, OriginalPath and CoverImage
     * taken from one upload reply.
     */
    private JSONArray resourceList = new JSONArray();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pic);

        skillName = findViewById(R.id.skillName);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(this, new GridImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openPicker();
            }
        });
        adapter.setMaxSelectNum(MAX_MEDIA);
        adapter.setMedias(medias);
        recycler.setAdapter(adapter);
        // This must run after the adapter is created, because readExtras notifies the adapter when
        // the intent carries media.
        readExtras(getIntent());

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A new work may take any skill; a work's or an exam's skill is fixed. The chosen skill
        // comes back through onNewIntent (CategoryAdapter with activity "0").
        skillName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetEsId() == null) {
                    Intent intent = new Intent(MainActivityPic.this, SelectActivity.class);
                    intent.putExtra("activity", "0");
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readExtras(intent);
    }

    /** The skill and its limits; an intent with media also starts a new upload for its work or exam. */
    private void readExtras(Intent intent) {
        // Every intent overwrites the skill: one without S_ID clears it and the label falls back
        // to the prompt text.
        sId = intent.getStringExtra("S_ID");
        skillName.setText(sId == null ? "选择技能" : intent.getStringExtra("S_Name"));
        videoTimeLimit = intent.getStringExtra("VideoTimeLimit");
        videoSizeLimit = intent.getStringExtra("VideoSizeLimit");
        if (intent.hasExtra("extra_result_media")) {
            // setIntent makes later getIntent calls in targetEsId and returnResources read this
            // intent's work or exam extras; an intent without media, such as a skill choice, keeps
            // the earlier one.
            setIntent(intent);
            // A new batch drops the old queue, any new-work ids and the results collected so far.
            medias.clear();
            medias.addAll(PictureSelector.obtainMultipleResult(intent));
            newWorks.clear();
            resourceList = new JSONArray();
            adapter.notifyDataSetChanged();
        }
    }

    /** The work (MyWorkActivity) or exam (MyCheckActivity) the media are for; null for a new work. */
    private String targetEsId() {
        String workId = getIntent().getStringExtra("ES_ID_Work");
        // ES_ID_Work wins when both extras are present.
        return workId != null ? workId : getIntent().getStringExtra("ES_ID");
    }

    private void openPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(R.style.picture_default_style)
                .maxSelectNum(MAX_MEDIA - medias.size())
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code changes nothing; picked items are appended to
        // the queue rather than replacing it.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            medias.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefers the compressed file, then the cropped one, then the original path; both the size
     * check and the upload use this file.
     */
    private static String pathOf(LocalMedia media) {
        if (media.isCompressed()) {
            return media.getCompressPath();
        }
        return media.isCut() ? media.getCutPath() : media.getPath();
    }

    /** A limit as a number; a missing or unreadable limit is 0, which does not apply. */
    private static int limitOf(String limit) {
        try {
            // trim accepts padded digits; a null limit throws NullPointerException and non-numeric
            // text throws NumberFormatException, and both are RuntimeExceptions that give 0.
            return Integer.parseInt(limit.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void upload() {
        if (sId == null) {
            Toast.makeText(this, "请先选择技能", Toast.LENGTH_SHORT).show();
            return;
        }
        if (medias.size() == 0) {
            Toast.makeText(this, "请添加图片或视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // VideoTimeLimit is in seconds and VideoSizeLimit in MB; LocalMedia durations are in ms.
        int timeLimit = limitOf(videoTimeLimit);
        int sizeLimit = limitOf(videoSizeLimit);
        for (LocalMedia media : medias) {
            // Only videos are checked; pictures pass through.
            if (PictureMimeType.isPictureType(media.getPictureType()) != PictureConfig.TYPE_VIDEO) {
                continue;
            }
            // For example, a 30 s limit is 30000 ms, so a 31000 ms clip is refused; the long
            // multiplication cannot overflow int.
            if (timeLimit > 0 && media.getDuration() > timeLimit * 1000L) {
                Toast.makeText(this, "视频时长不能超过" + timeLimit + "秒", Toast.LENGTH_SHORT).show();
                return;
            }
            // A 20 MB limit is 20 * 1024 * 1024 = 20971520 bytes, compared with the length of the
            // file that will actually be sent.
            if (sizeLimit > 0 && new File(pathOf(media)).length() > sizeLimit * 1024L * 1024L) {
                Toast.makeText(this, "视频大小不能超过" + sizeLimit + "M", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Every way the upload chain ends dismisses this dialog.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "正在上传", false, false, null);
        uploadNext();
    }

    /** Uploads the first media left; each one leaves the grid once the server has it. */
    private void uploadNext() {
        // An empty queue means every item was accepted, so the dialog closes and the results go
        // back.
        if (medias.size() == 0) {
            loadingDialog.dismiss();
            returnResources();
            return;
        }
        LocalMedia media = medias.get(0);
        LoginModel config = ((GlobalSetting) getApplication()).getConfig();
        // Images go to the picture address; videos and any other type go to the upload address,
        // which also decides the cloud route below.
        final String url = PictureMimeType.isPictureType(media.getPictureType()) == PictureConfig.TYPE_IMAGE
                ? config.V_Pictrue_Url : config.V_Upload_Url;
        // A work or exam id from the intent takes precedence. newWorks is keyed by address, so the
        // first picture and the first video each go out with an empty ES_ID, and later uploads to
        // the same address reuse the id their first reply returned.
        String esId = targetEsId() != null ? targetEsId() : newWorks.get(url);
        // Only uploads to V_Upload_Url with V_Upload_Type "1" take the cloud route, and it ends in
        // the same onUploaded callback.
        if (url.equals(config.V_Upload_Url) && "1".equals(config.V_Upload_Type)) {
            uploadToCloud(media, url, esId == null ? "" : esId);
            return;
        }
        // Multipart post carrying the session id stored under keS in user_info, the skill, the
        // target id (empty for a new work) and the file typed with the media's MIME type.
        Ion.with(this).load(url)
                .setTimeout(60 * 1000)
                .setMultipartParameter("uniquID", getSharedPreferences("user_info", MODE_PRIVATE).getString("keS", ""))
                .setMultipartParameter("S_ID", sId)
                .setMultipartParameter("ES_ID", esId == null ? "" : esId)
                .setMultipartFile("file", media.getPictureType(), new File(pathOf(media)))
                .asJsonObject()
                .setCallback(onUploaded(url));
    }

    /** A media's upload reply (UploadImgResultModel): its resource is kept and the next media goes. */
    private FutureCallback<JsonObject> onUploaded(final String url) {
        return new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A network error or an empty body stops the chain with the items still queued.
                if (e != null || result == null) {
                    uploadFailed();
                    return;
                }
                UploadImgResultModel uploaded = new Gson().fromJson(result, UploadImgResultModel.class);
                // On a refusal the queue is kept and the server's Reason is shown when the reply
                // has one.
                if (!"1".equals(uploaded.ResponseState)) {
                    loadingDialog.dismiss();
                    Toast.makeText(MainActivityPic.this, result.has("Reason")
                            ? result.get("Reason").getAsString() : "上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new work is made by its first upload; the rest of that kind join it.
                if (result.has("ES_ID")) {
                    newWorks.put(url, result.get("ES_ID").getAsString());
                }
                // A JSONException only loses this item's entry in resourceList; the item is still
                // removed and the chain goes on.
                try {
                    JSONObject resource = new JSONObject();
                    resource.put("uuid", uploaded.uuid);
                    resource.put("OriginalName", uploaded.OriginalName);
                    resource.put("OriginalPath", uploaded.OriginalPath);
                    resource.put("CoverImage", uploaded.ThumbnailUrl);
                    resourceList.put(resource);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Removal happens only after success, so index 0 is always the next item to send.
                medias.remove(0);
                adapter.notifyDataSetChanged();
                uploadNext();
            }
        };
    }

    private void uploadFailed() {
        loadingDialog.dismiss();
        Toast.makeText(this, "上传失败，请检查网络状态", Toast.LENGTH_SHORT).show();
    }

    /**
     * The cloud route (V_Upload_Type "1"): V_Upload_Url hands out temporary VOD credentials and the video's
     * address in the object store (HuaWeiVideoBaseInfoModel), VodClient sends the video there on a thread of
     * its own, and V_Upload_Url is then told the object's key to attach it (an UploadImgResultModel reply).
     */
    private void uploadToCloud(final LocalMedia media, final String url, final String esId) {
        final File file = new File(pathOf(media));
        // The first request sends the file's name, MIME type and byte size, and its reply carries
        // the credentials and the destination.
        cloudForm(url, esId)
                .setBodyParameter("FileName", file.getName())
                .setBodyParameter("FileType", media.getPictureType())
                .setBodyParameter("FileSize", String.valueOf(file.length()))
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (e != null || result == null) {
                            uploadFailed();
                            return;
                        }
                        HuaWeiVideoBaseInfoModel info = new Gson().fromJson(result, HuaWeiVideoBaseInfoModel.class);
                        // A ret of "0" together with data means success; otherwise the reply's
                        // msg, or a generic text, is shown and the chain stops.
                        if (!"0".equals(info.ret) || info.data == null) {
                            loadingDialog.dismiss();
                            Toast.makeText(MainActivityPic.this, info.msg == null || info.msg.isEmpty()
                                    ? "上传失败" : info.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendToCloud(info.data, file, media.getPictureType(), url, esId);
                    }
                });
    }

    /** A cloud route form post to V_Upload_Url naming the session, the skill and the work or exam. */
    private Builders.Any.U cloudForm(String url, String esId) {
        // Returns the builder unsent so that each caller can add its own body fields.
        return Ion.with(this).load(url)
                .setTimeout(60 * 1000)
                .setBodyParameter("uniquID", getSharedPreferences("user_info", MODE_PRIVATE).getString("keS", ""))
                .setBodyParameter("S_ID", sId)
                .setBodyParameter("ES_ID", esId);
    }

    private void sendToCloud(HuaWeiVideoBaseInfoModel.DataHuaWei data, File file, String type, final String url,
                             final String esId) {
        // The temporary credentials from the reply configure only this one client.
        VodConfig vodConfig = new VodConfig();
        vodConfig.setAk(data.access);
        vodConfig.setSk(data.secret);
        vodConfig.setToken(data.securitytoken);
        vodConfig.setProjectId(data.project_id);
        vodConfig.setEndPoint(data.endpoint);
        // videourl: the object store's address, then /bucket/key.
        Uri video = Uri.parse(data.videourl);
        ObsConfig obsConfig = new ObsConfig();
        // For a videourl whose path is /bucket/dir/a.mp4, the endpoint is its scheme and
        // authority, path becomes bucket/dir/a.mp4, the bucket is bucket and the key is dir/a.mp4.
        obsConfig.setEndPoint(video.getScheme() + "://" + video.getEncodedAuthority());
        String path = video.getPath().substring(1);
        final String key = path.substring(path.indexOf('/') + 1);
        final FileMeta meta = new FileMeta(file.getPath(), type, path.substring(0, path.indexOf('/')), key);
        final VodClient client = new VodClient(vodConfig, obsConfig);
        // Progress callbacks are left empty; completion and error may arrive off the main thread,
        // so both post their work to it before touching views or starting Ion.
        final ObsService.OnPartEtagUploadedListener listener = new ObsService.OnPartEtagUploadedListener() {
            @Override
            public void onInitMultiUploadPart(String vodUploadId) {
            }

            @Override
            public void onUploadEachPart(PartEtag partEtag, String vodUploadId, int progress) {
            }

            @Override
            public void onCompleteMultiUpload(String vodUploadId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second request names the stored object's key, and its reply takes
                        // the normal onUploaded path, so the video leaves the queue only at that
                        // point.
                        cloudForm(url, esId)
                                .setBodyParameter("ObjectKey", key)
                                .asJsonObject()
                                .setCallback(onUploaded(url));
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFailed();
                    }
                });
            }
        };
        // Runs the upload off the main thread; the listener reports the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                client.multipartUploadFile(meta, listener);
            }
        }).start();
    }

    /** Hands the uploaded resources to the list screen that opened this one (its onNewIntent). */
    private void returnResources() {
        // The target screen is chosen from getIntent(), which is either the launch intent or the
        // last intent that carried media.
        Intent opened = getIntent();
        Intent back = null;
        // For a work, MyWorkActivity gets back the work id, the row position (default 0) and the
        // results.
        if (opened.getStringExtra("ES_ID_Work") != null) {
            back = new Intent(this, MyWorkActivity.class);
            back.putExtra("ES_ID_Work", opened.getStringExtra("ES_ID_Work"));
            back.putExtra("work_position", opened.getIntExtra("work_position", 0));
            back.putExtra("Resource_List", resourceList.toString());
        } else if ("MyCheck".equals(opened.getStringExtra("class"))) {
            back = new Intent(this, MyCheckActivity.class);
            if ("1".equals(opened.getStringExtra("times"))) {
                // The first upload submits the exam: the task list is reloaded.
                back.putExtra("class", "pic");
            } else {
                // Later exam uploads send back the positions received at launch (defaults -1 and
                // 0) together with the results.
                back.putExtra("positionTag", opened.getIntExtra("positionTag", -1));
                back.putExtra("chlidPositionTag", opened.getIntExtra("chlidPositionTag", 0));
                back.putExtra("Resource_List", resourceList.toString());
            }
        }
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        // A new work matches neither case, so there is no screen to return to and the activity
        // just finishes.
        if (back != null) {
            // With CLEAR_TOP and SINGLE_TOP, an instance of the list screen already in the task
            // receives this intent in onNewIntent, and the screens above it are cleared, instead
            // of a new copy being stacked.
            back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(back);
        }
        finish();
    }
}
