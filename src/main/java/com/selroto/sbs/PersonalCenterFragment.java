/*
 * Builds the personal-centre screen. onCreateView inflates the layout, wires its buttons and
 * starts loadUserInfo, whose asynchronous callback fills the name, class and phone views and
 * passes the photo URL to loadPhoto. loadPhoto checks a shared image cache before downloading.
 * Logout posts the stored session key to the server; whatever the reply, it clears "keS" in the
 * "user_info" preferences and restarts Login with extra "clr" set to 1. The Handler that carries
 * the logout result is created in onCreateView, so logout relies on that method having run, which
 * a tap on the logout row implies.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selroto.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it holds the card view of whichever instance last ran onCreateView, and other
     * classes can reach it.
     */
    public static TextView userCardView;
    private TextView changePasswordButton,logoutButton;
    private TextView nameView,classView,phoneView;
    private ImageView photoView;
    /**
     * Profile values written by the loadUserInfo callback. A failed request or parse leaves them
     * as they were, so they survive reloads.
     */
    String userName,phone,className,photoPath;

    SharedPreferences userPrefs;
    /**
     * Last bitmap put on photoView; both loadPhoto and its download callback write it.
     */
    Bitmap photoBitmap = null;
    private static com.loopj.android.image.WebImageCache bitmapCache;

    private TextView titleView;

    /**
     * Fetches the profile as JSON, stores name, class, phone and photo path in fields and shows
     * them. A transport error is ignored, so the fields keep whatever values they had before.
     */
    private void loadUserInfo(String url) {
        Ion.with(this).load(url).setTimeout(5000).setBodyParameter("", "").asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            return;
                        }
                        // A reply containing "permissionDenied" anywhere in its text is not
                        // parsed. It opens Login_success and finishes the host activity, and the
                        // views are left unchanged.
                        if (result.contains("permissionDenied")){
                            Intent intent = new Intent(getActivity(),Login_success.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else {

                            // Keys are read one at a time, so a missing key stops partway. For
                            // example, if "Phone" is absent, getString throws after userName and
                            // className are updated, phone and photoPath keep their earlier
                            // values, and the views below are still set.
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                userName = jsonObject.getString("UserName").toString();
                                className = jsonObject.getString("banJiName").toString();
                                if (jsonObject.getString("Phone")!=null) {
                                    phone = jsonObject.getString("Phone").toString();
                                }
                                photoPath = jsonObject.getString("PhotoPath").toString();
                                System.out.println("sphotoPath= "+photoPath);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            nameView.setText(userName);
                            classView.setText(className);
                            phoneView.setText(phone);
                            // The photo URL is the configured base URL followed by the
                            // server-relative photoPath from the reply.
                            loadPhoto(AppConfig.getBaseUrl() + photoPath);
                        }
                    }
                });
    }

    /**
     * bitmapCache is static, so every instance shares it, and it is created once with the first
     * activity that gets here. A null path does nothing. A cached bitmap is shown at once; when
     * bitmapCache.get(path) returns null, the bitmap is fetched over the network.
     */
    private void loadPhoto(final String path) {
        if (bitmapCache==null) {
            bitmapCache=new com.loopj.android.image.WebImageCache(getActivity());
        }

        if (path != null) {
            photoBitmap = bitmapCache.get(path);
            // Shows the cached bitmap at once. On a cache miss, setImageBitmap(null) clears the
            // view before the download starts, so the previous picture does not stay up.
            photoView.setImageBitmap(photoBitmap);
            if (photoBitmap == null) {
                Ion.with(this).load(path).setTimeout(5000).setBodyParameter("", "").asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e != null) {
                                    return;
                                }


                                // Only a non-null bitmap is stored through bitmapCache.put under its
                                // path. photoView is updated even when the result is null.
                                photoBitmap = result;
                                if (photoBitmap!=null) {
                                    bitmapCache.put(path, photoBitmap);
                                }
                                photoView.setImageBitmap(photoBitmap);


                            }
                        });
            }
        }
    }
    //用户登出
    private void logout() {
        userPrefs.contains("ipconfig");
        String ip = userPrefs.getString("ipconfig",
                null);
        String url = userPrefs.getString("ipPrefix",
                "http://")
                + ip
                + "/Handlers/UserLogoutHandler.ashx";

        // The stored session key "keS" is sent as form field uniquID, with a 10-second timeout.
        Ion.with(PersonalCenterFragment.this).load(url).setTimeout(10000).setBodyParameter(
                "uniquID",
                userPrefs.getString("keS", "")).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // On any transport failure the user is still logged out locally: the key
                        // is cleared and Login opens at once, without going through
                        // messageHandler.
                        if (e != null) {
                            userPrefs.edit().putString("keS", "").commit();
                            Intent intent = new Intent(getActivity() ,Login.class);
                            intent.putExtra("clr",1);
                            startActivity(intent);
                            getActivity().finish();
                            return;
                        }
                        Gson gson = new Gson();
                        // ResponseState "1" posts 0 and any other value posts 1. Both cases in the
                        // handler built in onCreateView do the same local logout, so the server's
                        // answer does not change where the user ends up.
                        LoginModel loginModel = gson.fromJson(result.toString(), LoginModel.class);
                        Message message = new Message();
                        if (loginModel.ResponseState.equals("1")){
                            message.what = 0;
                            messageHandler.sendMessage(message);
                        }else {
                            message.what = 1;
                            messageHandler.sendMessage(message);
                        }
                    }
                });
    }
    /**
     * Created in onCreateView. A Handler built with no Looper argument binds to the constructing
     * thread's Looper, here the main thread, so handleMessage runs on the UI thread.
     */
    private Handler messageHandler;
    @Override
    public void onClick(View v) {
        // Only the change-password and logout rows use this listener; the user card gets its own
        // listener in onCreateView.
        switch (v.getId()) {
            case R.id.setting_my_change_password:

                Intent intent = new Intent(getActivity(),Setting_ChangePassword.class);
                startActivity(intent);
                break;
            case R.id.setting_exit_account:
                logout();
                break;
        }
    }
    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                switch (msg.what) {
                    case 0:
                        // commit writes synchronously, so "keS" is already empty when Login starts
                        // and reads the preferences.
                        userPrefs.edit().putString("keS", "").commit();
                        Intent intent = new Intent(getActivity() ,Login.class);
                        intent.putExtra("clr",1);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case 1:
                        userPrefs.edit().putString("keS", "").commit();
                        Intent intent1 = new Intent(getActivity() ,Login.class);
                        intent1.putExtra("clr",1);
                        startActivity(intent1);
                        getActivity().finish();
                        break;

                }
            }
        };
        // Opened before any request starts; logout reads the host settings and session key from
        // it.
        userPrefs = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.setting,container,false);
        changePasswordButton = (TextView)view.findViewById(R.id.setting_my_change_password);
        changePasswordButton.setOnClickListener(this);
        logoutButton = (TextView)view.findViewById(R.id.setting_exit_account);
        logoutButton.setOnClickListener(this);
        // A tap on the card opens Login_success without finishing this activity, unlike the
        // permissionDenied path in loadUserInfo.
        userCardView = (TextView)view.findViewById(R.id.user_card_look_setting_textview);
        userCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),Login_success.class);
                startActivity(intent);
            }
        });
        photoView = (ImageView)view.findViewById(R.id.user_touxiang);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("个人中心");

        // Login name and unique id are appended to the query string as they are, with flag=1; the
        // reply is handled by loadUserInfo's callback.
        loadUserInfo(AppConfig.getBaseUrl() + "/Handlers/TextGetUserInfoHandler.ashx?"
                + "name=" + AppConfig.getLoginName() + "&"
                + "uniquid=" + AppConfig.getUniqueId()
                + "&flag=1");


        // These lookups run after the request has started, but Ion delivers its callback later on
        // the main thread, after this method has returned. So the views are set by the time the
        // callback writes to them.
        nameView = (TextView)view.findViewById(R.id.user_name);
        classView = (TextView)view.findViewById(R.id.user_banji);
        phoneView = (TextView)view.findViewById(R.id.user_phone);
        return view;
    }
}
